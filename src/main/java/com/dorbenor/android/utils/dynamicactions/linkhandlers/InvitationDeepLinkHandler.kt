/*
 * Handles an invitation deep link by publishing LinkHandlerState events on one shared
 * PublishSubject that callers observe. handle() stores the link and, depending on connectivity and
 * the invitation's presentation, emits Cancelled, a dialog state, or an activity state after an
 * optional fetch of company connection settings. The UI then calls acceptInvite or rejectInvite,
 * which start a collector on the use case's result flow before executing it. The result handlers
 * turn the first meaningful result into a navigation or error event. handle() must run before
 * onInviteAccepted, since that reads the lateinit deepLink.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.helpers.NetworkHelper

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class InvitationDeepLinkHandler(
    private val context: Context,
    private val invitationInformation: InvitationInformationDTO,
    private val acceptInviteUseCase: AcceptInviteUseCase,
    private val rejectInviteUseCase: RejectInviteUseCase,
    private val fetchRemoteCompanyConnectionSettingUseCase: FetchRemoteCompanyConnectionSettingUseCase,
) : LinkHandler {
    /**
     * The settings fetch and the accept and reject coroutines all run in this one scope, which is
     * created on first use.
     */
    val scope: CoroutineScope by lazy {
        MainScope()
    }

    /**
     * Every deep link is accepted as valid.
     */
    override fun isEntityValid(deepLink: DeepLink): Boolean {
        return true
    };

    @Suppress("RemoveExplicitTypeArguments")
    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create<LinkHandlerState>()

    /**
     * Set by handle(); reading it in onInviteAccepted before handle() runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deepLink: DeepLink

    /**
     * Holds the current result collector so a result handler can cancel it once a result arrives;
     * a second accept or reject call overwrites it.
     */
    private var job: Job? = null

    override fun worksWithoutAuthentication(): Boolean {
        return false
    }

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        this.deepLink = deepLink
        if (!NetworkHelper.isOnlineWithToast()) {
            // Being offline ends the flow with Cancelled.
            publishSubject.onNext(LinkHandlerState.Cancelled)
        } else if (invitationInformation.presentation == ConversationPresentation.DORBENOR_SPACE) {
            publishSubject.onNext(LinkHandlerState.ShowInviteDialog(invitationInformation))
        } else {
            scope.launchIO {
                // Connection settings are fetched only when a landing page is to be shown, and
                // companyId must then be non-null or the !! throws.
                val connectionInfo: CompanyConnectionSettingDTO? = if (StaticConversationHelper.showLandingPageInvitation(invitationInformation)) {
                    fetchRemoteCompanyConnectionSettingUseCase.fetch(
                        FetchRemoteCompanyConnectionSettingUseCase.Params(
                            invitationInformation.companyId!!,
                            invitationInformation.companySettingId
                        )
                    )
                } else null
                publishSubject.onNext(LinkHandlerState.ShowInviteActivity(invitationInformation, connectionInfo))
            }
        }
        return publishSubject
    }

    fun onInviteAccepted(convId: String) {
        val intent = ConversationDetailActivity.getIntent(context, convId, deepLink.toString())
        publishSubject.onNext(LinkHandlerState.NavigateTo(intent, ConversationDetailActivity::class.java))
    }

    /**
     * Rejecting and cancelling both end the flow with the same Cancelled state.
     */
    fun onInviteRejected() {
        publishSubject.onNext(LinkHandlerState.Cancelled)
    }

    fun cancelInvite() {
        publishSubject.onNext(LinkHandlerState.Cancelled)
    }

    fun acceptInvite(invitationInfo: InvitationInformationDTO, password: String?) {
        // The collector is launched first, so it is queued to subscribe before execute runs.
        job = scope.launch {
            acceptInviteUseCase.result.collect { handleAcceptInviteState(it) }
        }
        scope.launch {
            acceptInviteUseCase.execute(AcceptInviteUseCase.Params(invitationInfo, password))
        }

    }

    fun rejectInvite(conversationId: String, token: String, password: String?) {
        job = scope.launch {
            rejectInviteUseCase.result.collect { handleRejectInviteState(it) }
        }
        scope.launch {
            rejectInviteUseCase.execute(RejectInviteUseCase.Params(conversationId, token, password))
        }
    }

    /**
     * Success navigates to the conversation, while Error and NoNetwork publish an error message.
     * Any other result returns early, so collection continues until a final result arrives.
     */
    fun handleAcceptInviteState(result: AcceptInviteUseCase.Result) {
        when (result) {
            is AcceptInviteUseCase.Result.Success -> onInviteAccepted(result.conversation.id)
            is AcceptInviteUseCase.Result.Error -> publishSubject.onNext(LinkHandlerState.ShowErrorOccurred(result.errorMessage))
            is AcceptInviteUseCase.Result.NoNetwork -> publishSubject.onNext(LinkHandlerState.ShowErrorOccurred(ResourceHelper.get(R.string.no_internet)))
            else -> return
        }
        // Stop collecting results once one has been handled
        job?.cancel()
    }

    /**
     * Unlike accept, success publishes nothing here, and every result, including non-error ones,
     * cancels the collector after the first value.
     */
    fun handleRejectInviteState(result: RejectInviteUseCase.Result) {
        when (result) {
            is RejectInviteUseCase.Result.Error -> publishSubject.onNext(LinkHandlerState.ShowErrorOccurred(result.errorMessage))
            is RejectInviteUseCase.Result.NoNetwork -> publishSubject.onNext(LinkHandlerState.ShowErrorOccurred(ResourceHelper.get(R.string.no_internet)))
            else -> {}
        }
        job?.cancel()
    }

    companion object
}
