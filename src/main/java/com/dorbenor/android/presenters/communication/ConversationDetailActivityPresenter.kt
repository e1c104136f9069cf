/*
 * Drives the conversation detail screen: it starts loading the conversation as soon as it is
 * built, reacts to the view model's LiveData once a lifecycle owner is attached, and turns user
 * clicks into calls on View. The loaded conversation lives in viewModel.conversationWrapper, which
 * many methods read and which stays null until loading succeeds, so several click handlers do
 * nothing before then. On a Loaded state it logs a page view, applies branding colors, sets the
 * title and menu, and then may close the screen or ask the user to join. Many results come from
 * async helpers whose callbacks update View or log errors.
 */
package com.dorbenor.android.presenters.communication

import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel
import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel.FetchConversationState
import com.dorbenor.android.core.data.model.misc.Event
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys
import kotlinx.coroutines.CoroutineScope

class ConversationDetailActivityPresenter(
    val view: View,
    scope: CoroutineScope,
    val conversationId: String,
    val launchAction: ConversationDetailActivity.LaunchAction,
    val viewModel: ConversationDetailViewModel
) : BrandedPresenter(scope) {

    /**
     * Operations the screen exposes to the presenter; every UI change made here goes through these
     * calls.
     */
    interface View {

        fun dismiss()
        fun notifyError(message: String)

        fun showConversationTitle(
            title: String,
            subTitle: String?
        )

        fun navigateToTaskList(conversationId: String)
        fun navigateToConversationInfo(conversationId: String)
        fun navigateToSharedSpaceInfo(sharedSpaceId: String)
        fun navigateToDocumentsShared(conversation: Conversation)
        fun navigateToInviteContacts(conversationId: String)
        fun navigateToChatView()
        fun handleMenuVisibility(conversation: Conversation)
        fun navigateToDocument(documentId: String)
        fun navigateToRequestAction(
            conversationId: String,
            requestActionMessage: RequestActionMessageDTO
        )

        /**
         * needsAuth defaults to true; the help handler passes false for a help URL supplied by the
         * conversation's header information.
         */
        fun navigateToUrl(
            title: String,
            url: String,
            actionBarBgColor: Int?,
            actionBarTxtColor: Int?,
            needsAuth: Boolean = true
        )

        fun setActionBarColors(company: Company?)
        fun showCallOptions(infoList: List<ContactInformation>)
        fun setCallOptionState(enabled: Boolean)
        fun showConversationDeletedToast()
        fun endInviteContactWorkflow()
        fun setAddParticipantOptionState(visible: Boolean)
        fun showJoinConfirmationDialog(convTitle: String, participantName: String)
        fun showOverflowMenuWindow(
            userCompany: Company?,
            teamCompany: Company?,
            currentSenderId: String,
            canActAsTeam: Boolean
        )
    }

    /**
     * Set to false once the page-view event is sent, so later Loaded states in the same presenter
     * do not log it again.
     */
    var sendConvPageInfo = true

    init {
        // Starts the fetch at construction; its result only reaches this presenter through
        // conversationState, which is observed in onLifeCycleOwnerAttach.
        viewModel.getConversation(conversationId)
    }

    fun onCallClick() {
        // Null when the conversation has not loaded, in which case the click does nothing;
        // otherwise the contact list goes to the view and failures are only logged.
        val callOptionsAsync = viewModel.conversationWrapper?.conversationHelper?.getContactInformationAsync()
        if (callOptionsAsync != null) {
            callOptionsAsync.execute(
                {
                    view.showCallOptions(it)
                },
                { ex ->
                    log(ex)
                }
            )
        }
    }

    fun onOverflowMenuCreated() {
        // The call option is disabled for dorbenor spaces and when there is no contact information to call
        viewModel.conversationWrapper?.conversationHelper?.getContactInformationAsync()?.execute(
            onData = {
                val callEnabled = viewModel.conversationWrapper?.conversation?.presentation != ConversationPresentation.DORBENOR_SPACE &&
                        it.isNotEmpty()
                view.setCallOptionState(callEnabled)
            },
            onError = {
                log(it)
            }
        )
        // The add-participant menu item follows the INVITE_USERS permission result; it stays as it
        // was if the wrapper is null or the check fails.
        val inviteUserPermission = viewModel.conversationWrapper
            ?.conversationHelper
            ?.checkPermission(Permissions.Space.INVITE_USERS)
        inviteUserPermission?.execute(
            onData = {
                view.setAddParticipantOptionState(it)
            },
            onError = {
                log(it)
            }
        )
    }

    fun updateConversationTitle() {
        if (viewModel.conversationWrapper != null) {
            // The subtitle is the other participants' names; the title comes from the DTO and is
            // shown only after the names have loaded.
            val title = viewModel.conversationWrapper
                ?.conversationHelper
                ?.getParticipantNamesExceptCurrentString()

            title?.execute({
                view.showConversationTitle(viewModel.conversationWrapper?.conversationDTO!!.title, it)
            }, {
                log(it)
            })
        } else if (viewModel.conversationWrapper != null) {
            view.showConversationTitle(viewModel.conversationWrapper!!.conversation!!.title!!, null)
        }
    }

    fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        // Both observers are tied to lifecycleOwner, so they stop when it is destroyed and must be
        // attached again for a new owner.
        viewModel.conversationState.observe(
            lifecycleOwner,
            {
                onConversationStateChange(it)
            }
        )
        viewModel.getAddParticipantState().observe(
            lifecycleOwner,
            {
                onAddParticipantStateChange(it)
            }
        )
    }

    fun onConversationStateChange(state: FetchConversationState) {
        // NotFound only shows a toast and leaves the screen open, while ShowError also dismisses
        // it.
        if (state is FetchConversationState.NotFound) {
            // Deleted
            view.showConversationDeletedToast()
        } else if (state is FetchConversationState.ShowError) {
            // Error
            view.notifyError(ResourceHelper.get(R.string.unknown_failure))
            view.dismiss()
        } else if (state is FetchConversationState.Loaded) {
            // These run before the expiry check, so an expired conversation is still tracked,
            // styled and titled before the screen closes.
            sendMixpanelEvent()
            updateConversationColor()
            updateConversationTitle()
            onMenuCreated()

            if (viewModel.conversationWrapper?.conversationHelper!!.isExpired()) {
                view.dismiss()
                return
            }

            // The join prompt appears once, guarded by the view model's shown flag, and only for a
            // member who has not joined; a missing title or company name becomes an empty string.
            if (viewModel.isMemberNotJoined() && !viewModel.isMemberJoinShown()) {
                view.showJoinConfirmationDialog(
                    viewModel.conversationWrapper?.conversation?.title ?: "",
                    viewModel.userCompany?.mainContact?.companyName ?: ""
                )
                viewModel.setMemberJoinShown()
            }
        }
    }

    fun onAddParticipantStateChange(result: Event<ConversationDetailViewModel.AddParticipantState>) {
        // A null or unlisted state falls to the else branch and does nothing.
        val content = result.contentIfNotHandled
        when (content) {
            is ConversationDetailViewModel.AddParticipantState.NoNetwork ->
                view.notifyError(
                    ResourceHelper.get(R.string.no_internet)
                )

            is ConversationDetailViewModel.AddParticipantState.Error ->
                view.notifyError(
                    ResourceHelper.get(R.string.unknown_failure)
                )

            is ConversationDetailViewModel.AddParticipantState.ParticipantsAdded ->
                view.endInviteContactWorkflow()

            else -> Unit
        }
    }

    /**
     * Branding follows the conversation's company, which also feeds the action bar colors below.
     */
    override fun getBrandingCompany(): Company? {
        return viewModel.conversationCompany
    }

    fun getPresentationMode(): ConversationPresentation? {
        // Falls back to getConversationSync with the constructor's id when the wrapper has no
        // conversation yet; the result is null if that also returns null.
        val conversation = viewModel.conversationWrapper?.conversation
            ?: viewModel.getConversationSync(conversationId)
        return conversation?.presentation
    }

    /**
     * Maps the DTO's presentation name to the enum constant by name, e.g. "DORBENOR_SPACE" gives
     * DORBENOR_SPACE. A name with no matching constant makes valueOf throw, and the result is then
     * null.
     */
    fun getPresentationModeForDeletedConversation(): ConversationPresentation? {
        val presentation = viewModel
            .conversationWrapper?.conversationDTO?.presentation
            ?.let { getValue(it) }
        var mode: ConversationPresentation? = null
        if (presentation != null) {
            try {
                mode = ConversationPresentation.valueOf(presentation)
            } catch (ex: Exception) {
            }
        }
        return mode
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The invite screen opens right away with the constructor's id, without waiting for the
        // conversation to load.
        if (launchAction == ConversationDetailActivity.LaunchAction.NEW_SPACE_INVITE) {
            view.navigateToInviteContacts(conversationId)
        }
    }

    fun onDocumentClick(documentId: String) {
        // An invalid id shows a document-not-found error instead of navigating.
        if (viewModel.isDocValid(documentId)) {
            view.navigateToDocument(documentId)
        } else {
            view.notifyError(ResourceHelper.get(R.string.document_not_found))
        }
    }

    fun onRequestActionClick(conversationId: String, requestActionMessage: RequestActionMessageDTO) {
        view.navigateToRequestAction(conversationId, requestActionMessage)
    }

    fun onConversationInfoClick() {
        // Dorbenor spaces open the shared-space info and every other presentation opens the
        // conversation info. Nothing happens before the conversation is loaded.
        viewModel.conversationWrapper?.conversation?.let {
            if (it.presentation == ConversationPresentation.DORBENOR_SPACE) {
                view.navigateToSharedSpaceInfo(it.fId)
            } else {
                view.navigateToConversationInfo(it.fId)
            }
        }
    }

    fun onInviteContactsClick() {
        // Uses the loaded conversation's fId rather than the constructor's id; nothing happens
        // before loading.
        viewModel.conversationWrapper?.conversation?.let {
            view.navigateToInviteContacts(it.fId)
        }
    }

    fun onCalledContact(contactInfo: ContactInformation) {
        // Records a voice message naming the contact the user chose to call.
        viewModel.addVoiceMessage(contactInfo.name)
    }

    fun onShowTasksClick() {
        viewModel.conversationWrapper?.conversation?.let {
            view.navigateToTaskList(it.fId)
        }
    }

    fun onActionBarClick() {
        // Tapping the action bar behaves the same as the conversation info click.
        onConversationInfoClick()
    }

    fun onShowChatClick() {
        view.navigateToChatView()
    }

    fun onSharedDocumentsClick() {
        viewModel.conversationWrapper?.conversation?.let {
            view.navigateToDocumentsShared(it)
        }
    }

    fun onMenuCreated() {
        val conversation = viewModel.conversationWrapper?.conversation
        if (conversation != null) {
            view.handleMenuVisibility(conversation)
        }
    }

    fun onRootFragmentResumed() {
        // Re-runs the title update so the participant subtitle is fetched again on resume.
        updateConversationTitle()
    }

    fun updateConversationColor() {
        val company = getBrandingCompany()
        view.setActionBarColors(company)
    }

    fun getActionBarBgColor(): Int? {
        // Null when there is no conversation company or it has no primary color code; otherwise
        // the parsed color int.
        return viewModel.conversationCompany?.primaryColorCode?.let {
            ColorUtil.parseColor(it, false)
        }
    }

    fun getActionBarTxtColor(): Int? {
        return viewModel.conversationCompany?.primaryTextColorCode?.let {
            ColorUtil.parseColor(it, false)
        }
    }

    fun onParticipantsFinalized(inviteList: List<ParticipantInviteInfo>, invitationMessage: String?) {
        // An empty list makes no call to the view model.
        if (inviteList.size > 0) {
            viewModel.addParticipants(inviteList, invitationMessage)
        }
    }

    fun addMemberAsParticipant() {
        viewModel.addTeamUserAsParticipant()
    }

    fun onOverflowMenuItemClicked() {
        // Passes both companies, the current sender id and whether acting as the team is allowed,
        // so the window can offer the identity choices.
        view.showOverflowMenuWindow(
            userCompany = viewModel.userCompany,
            teamCompany = viewModel.teamCompany,
            currentSenderId = viewModel.getCurrentSenderId(),
            canActAsTeam = viewModel.canActAsTeam()
        )
    }

    fun onActAsTeamSelected() {
        viewModel.actAsTeam()
    }

    fun onActAsMemberSelected() {
        // Switching to the member identity needs that identity to be a participant; if it is not,
        // the join dialog is shown instead and no switch happens here.
        if (!viewModel.isTeamMemberIdentityParticipant())
            view.showJoinConfirmationDialog(
                viewModel.conversationWrapper?.conversation?.title ?: "",
                viewModel.userCompany?.mainContact?.companyName ?: ""
            )
        else
            viewModel.actAsMember()
    }

    fun sendMixpanelEvent() {
        // The event is sent at most once per presenter and only when the conversation and its fId
        // are present; the flag is cleared only after sending.
        if (!sendConvPageInfo) {
            return
        }
        viewModel.conversationWrapper?.conversation?.let { conversation ->
            conversation.fId?.let {
                val companyId = viewModel.conversationCompany?.fId
                val companyName = viewModel.conversationCompany?.companyName
                // The template id attribute is optional; company id, company name and template id
                // are each added only when non-null, so with no company the event carries just the
                // conversation id and possibly the template id.
                val conversationTemplateId = viewModel.conversationWrapper?.conversationHelper?.getCurrentAttribute(
                    "dorbenor-template-id"
                )
                MixpanelEvent.builderFor(
                    MixpanelKeys.Client.CONVERSATION_PAGE_VIEW
                ).addProperty(
                    MixpanelKeys.Client.CONVERSATION_ID,
                    it
                ).also { builder ->
                    companyId?.let {
                        builder.addProperty(MixpanelKeys.Client.COMPANY_ID, it)
                    }
                    companyName?.let {
                        builder.addProperty(MixpanelKeys.Client.COMPANY_NAME, it)
                    }
                    conversationTemplateId?.let {
                        builder.addProperty(MixpanelKeys.Client.CONVERSATION_TEMPLATE_ID, it)
                    }
                }.let {
                    MixpanelProvider.sendEvent(it)
                }
                sendConvPageInfo = false
            }
        }
    }
}
