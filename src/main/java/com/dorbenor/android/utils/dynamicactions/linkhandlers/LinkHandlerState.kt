/*
 * Lists the outcomes a link handler can report to its subscriber: an intent to start, invite or
 * conversation screens to show, an error text, a request to reload the sign-up or splash screen,
 * or cancellation.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Intent
import io.dorbenor.shared.domain.dtos.action.ActionBundleDTO
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.http.ExistingConversations

sealed class LinkHandlerState {
    /**
     * parentIntent and fallbackMessage default to null; of the handlers here, only
     * PaymentActionLinkHandler sets fallbackMessage, and none sets parentIntent.
     */
    class NavigateTo(val intent: Intent, val activityClass: Class<out Any>, val parentIntent: Intent? = null, val fallbackMessage: String? = null) : LinkHandlerState()
    class ShowInviteActivity(val invitationInfo: InvitationInformationDTO, val companySettingDTO: CompanyConnectionSettingDTO?) : LinkHandlerState()
    class ShowExitingActionConversations(val action: ActionDescriptionDTO, val existingConversations: ExistingConversations) : LinkHandlerState()
    class ShowFullInvite(val actionBundle: ActionBundleDTO) : LinkHandlerState()
    class ShowInviteDialog(val invitationInfo: InvitationInformationDTO) : LinkHandlerState()
    class ShowErrorOccurred(val errorMessage: String) : LinkHandlerState()
    /**
     * These objects carry no data, so one shared instance stands for each of these outcomes.
     */
    object LoadNewSignUpScreen : LinkHandlerState()
    object LoadNewSplashScreen : LinkHandlerState()
    object Cancelled : LinkHandlerState()
}
