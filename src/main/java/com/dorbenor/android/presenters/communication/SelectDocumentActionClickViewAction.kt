/*
 * Forwards a click on a document request step to the presenter's document selection, passing the
 * step's key, title and index, the request message title and the preselected document ids. run
 * still casts the view to RequestActionWizardFragmentPresenter.View, but the selection is started
 * on the presenter rather than on the view. Non-DOCUMENT actions are ignored.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType

class SelectDocumentActionClickViewAction<V : MvpView>(val requestedAction: RequestedAction, private val presenter: RequestActionWizardFragmentPresenter<*>,
                                                       private val requestActionMessageDTO: RequestActionMessageDTO, private val preSelectedDocIds: List<String?>) :
        MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) {
        (view as RequestActionWizardFragmentPresenter.View).apply {
            when (requestedAction.actionType) {
                RequestedActionType.DOCUMENT -> {
                    // The list flag is true only when the response type is a DynamicListType, and
                    // required is the inverse of optional. Null ids are dropped, so ["a", null]
                    // becomes ["a"].
                    presenter.initiateDocumentSelection(requestedAction.key, requestedAction.stepTitle, presenter.getStepIndex(requestedAction),
                            requestActionMessageDTO.title, presenter.actionTaskHelper.getResponseType(requestedAction) is DynamicListType<*>,
                            !requestedAction.optional, preSelectedDocIds.filterNotNull())
                }
                else -> {/*NO-OP*/
                }
            }
        }
    }

}
