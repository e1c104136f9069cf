/*
 * Turns a click on a document request step into a document scan request on the wizard view,
 * choosing scan settings from the step's enhancement configuration. run casts the view to
 * RequestActionWizardFragmentPresenter.View, so any other view type fails with a
 * ClassCastException. Only DOCUMENT actions do anything. For those, the branding colours,
 * conversation id, upload metadata, charge flag and sender-team flag are read from the presenter
 * and its task conversation, and the click is then tracked.
 */
package com.dorbenor.android.presenters.communication

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.repository.local.MixpanelProvider
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.utils.UploadUtil
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys

class ScanDocumentActionClickViewAction<V : MvpView>(val requestedAction: RequestedAction, val presenter: RequestActionWizardFragmentPresenter<*>) :
        MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) {
        (view as RequestActionWizardFragmentPresenter.View).apply {
            when (requestedAction.actionType) {
                RequestedActionType.DOCUMENT -> {
                    val documentEnhancementConfiguration = requestedAction.documentEnhancementConfigurationOrDefault
                    val conversationId = presenter.actionTaskHelper.conversationId
                    // The task conversation must already be set on the presenter; a null here
                    // throws before any scan is started or tracked.
                    val taskConversationDto: ConversationDTO = presenter.taskConversationDto!!
                    val uploadMetaData = UploadUtil.getUploadMetaDataFromTaskAndConversation(requestedAction, taskConversationDto)
                    val chargeUser = UploadUtil.chargeUserForUpload(taskConversationDto)
                    val currentSenderTeam = presenter.isCurrentSenderTeam(taskConversationDto)

                    // Branches are tried in order, so forbidding enhancement wins even when a
                    // colour mode is also set. That case gets Strength.OFF, a colour mode on its
                    // own gets MEDIUM, and with neither set both colour mode and strength are
                    // passed as null.
                    when {
                        documentEnhancementConfiguration.forbidImageEnhancement -> {
                            // Each branch hands the view its own new HashMap built from the upload
                            // metadata, and null branding colours when the presenter has no
                            // branding company.
                            view.initiateDocumentScan(conversationId, requestedAction.key, presenter.brandingCompany?.primaryColorCode,
                                    presenter.brandingCompany?.primaryTextColorCode, presenter.getAllowedMethod(documentEnhancementConfiguration.allowedColorMode), ImageContext.Strength.OFF,
                                    documentEnhancementConfiguration.forbidImageEnhancement, HashMap(uploadMetaData), chargeUser, currentSenderTeam)
                        }
                        documentEnhancementConfiguration.allowedColorMode != null -> {
                            view.initiateDocumentScan(conversationId, requestedAction.key, presenter.brandingCompany?.primaryColorCode, presenter.brandingCompany?.primaryTextColorCode,
                                    presenter.getAllowedMethod(documentEnhancementConfiguration.allowedColorMode), ImageContext.Strength.MEDIUM, documentEnhancementConfiguration.forbidImageEnhancement,
                                    HashMap(uploadMetaData), chargeUser, currentSenderTeam)
                        }
                        else -> {
                            view.initiateDocumentScan(conversationId, requestedAction.key, presenter.brandingCompany?.primaryColorCode,
                                    presenter.brandingCompany?.primaryTextColorCode, null, null, documentEnhancementConfiguration.forbidImageEnhancement,
                                    HashMap(uploadMetaData), chargeUser, currentSenderTeam)
                        }
                    }

                    // Sent after whichever scan branch ran, and only for DOCUMENT actions.
                    MixpanelProvider.sendEvent(MixpanelEvent.builderFor(MixpanelKeys.Client.CLICK_START_SCAN))
                }
                else -> {/*NO-OP*/
                }
            }
        }
    }

}
