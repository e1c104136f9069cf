/*
 * Turns the view model's conversation and participant states into one stream of
 * CommunicationInfoState values that the screen observes through screenState. At construction, two
 * coroutines on the given scope start collecting the view model's conversation-info and
 * participant flows. onViewCreated then asks the view model to fetch the conversation, and the
 * Loaded state drives showConversationInfo and onMenuCreated. Click handlers read
 * viewModel.conversationWrapper and either emit navigation or confirmation states, or show
 * progress and move the work to Dispatchers.IO. customAttributeContainer is filled only while
 * conversation info is shown, so onCustomAttrSectionClick depends on that step having found a
 * container.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInfo
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.CustomAttributeContainer
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.utils.ExtendedConversationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Presents the conversation identified by conversationId and brands the screen with the view
 * model's conversationCompany through getBrandingCompany.
 */
class CommunicationInfoPresenter(
    val conversationId: String,
    val viewModel: CommunicationInfoViewModel,
    scope: CoroutineScope
) : BrandedPresenter(scope) {

    /**
     * MutableSharedFlow built with default arguments has no replay and no buffer, so each emit
     * suspends until every current collector has taken the value, and values emitted while nobody
     * collects are lost; the view must subscribe before onViewCreated starts the fetch.
     */
    val screenState: MutableSharedFlow<CommunicationInfoState> by lazy { MutableSharedFlow<CommunicationInfoState>() }
    override fun getBrandingCompany(): Company? = viewModel.conversationCompany
    /**
     * Assigned only in showConversationInfo, and only when getCustomAttributes returns a
     * container; as a lateinit property it must be assigned before onCustomAttrSectionClick reads
     * it.
     */
    lateinit var customAttributeContainer: CustomAttributeContainer

    /**
     * Each collector runs in its own coroutine for the life of scope, and the handlers suspend
     * while emitting, so a slow screen collector holds back the next state from that same flow
     * only.
     */
    init {
        scope.launch {
            viewModel.getConversationInfoState().collect { onConversationInfoStateChanged(it) }
        }
        scope.launch {
            viewModel.getParticipantState().collect { onParticipantStateChanged(it) }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The fetch is started without being awaited; nothing here uses its result directly, and
        // screen updates come only through the states handled below.
        scope.launchDefault { viewModel.fetchConversation(conversationId) }
    }

    /**
     * InviteUser is emitted only when both a conversation helper and a permission result exist; if
     * either is null the coroutine returns and the view receives no invite state at all.
     */
    fun onMenuCreated() = scope.launch {
        val conversationHelper = viewModel.conversationWrapper?.conversationHelper ?: return@launch
        val canInviteUsers = conversationHelper.checkPermission(Permissions.Space.INVITE_USERS)?.execute() ?: return@launch
        screenState.emit(CommunicationInfoState.InviteUser(allowed = canInviteUsers))
    }

    /**
     * Returns null without emitting when no conversation is loaded yet; otherwise it returns the
     * Job that emits the navigation state, the same pattern the timeline, leave and delete
     * handlers follow.
     */
    fun onYourTasksClick() =
        viewModel.conversationWrapper?.conversation?.let { conversation ->
            scope.launch {
                screenState.emit(CommunicationInfoState.NavigateToTasks(conversation))
            }
        }

    fun onTimelineClick() =
        viewModel.conversationWrapper?.conversation?.let { conversation ->
            scope.launch {
                screenState.emit(CommunicationInfoState.NavigateToTimeline(conversation = conversation))
            }
        }

    /**
     * Unlike the other click handlers, this one checks only the wrapper; the title comes from the
     * custom attribute schema key through the conversation's i18N helper, matching the title that
     * showConversationInfo put in UpdateConversationView.
     */
    fun onCustomAttrSectionClick() = viewModel.conversationWrapper?.let { wrapper ->
            scope.launch {
                val conversation = wrapper.conversation
                val conversationTitle = wrapper.conversationHelper.i18NHelper.getValue(customAttributeContainer.schema.key)
                screenState.emit(CommunicationInfoState.NavigateToCustomAttrs(conversation, conversationTitle))
            }
        }

    /**
     * Only asks the view to confirm; leaving itself runs from onLeavingCommunicationConfirmed.
     */
    fun onLeaveCommunicationClick() = viewModel.conversationWrapper?.conversation?.let { conversation ->
        scope.launch {
            screenState.emit(CommunicationInfoState.ConfirmLeavingCommunication(conversation, viewModel.conversationCompany))
        }
    }

    /**
     * Only asks the view to confirm; deletion itself runs from onDeleteCommunicationConfirmed.
     */
    fun onDeleteCommunicationClick() = viewModel.conversationWrapper?.conversation?.let { conversation ->
        scope.launch {
            screenState.emit(CommunicationInfoState.ConfirmDeleteCommunication(conversation, viewModel.conversationCompany))
        }
    }

    /**
     * The user's company id is read on the calling thread before the coroutine starts, so
     * participantClick gets the value current at click time.
     */
    fun onParticipantClick(participant: Participant) {
        val loggedInUserCompanyId = viewModel.getUserCompanyId()
        scope.launch { participantClick(participant, loggedInUserCompanyId) }
    }

    fun onRoleClick(participant: Participant) {
        val loggedInUserCompanyId = viewModel.getUserCompanyId()
        scope.launch { roleClick(participant, loggedInUserCompanyId) }
    }

    /**
     * ShowProgress is emitted on scope's own dispatcher before switching to Dispatchers.IO, so the
     * view shows progress before the resend starts; afterwards the coroutine resumes on the
     * original dispatcher.
     */
    fun onInviteAgainClick(participant: Participant) = scope.launch {
        screenState.emit(CommunicationInfoState.ShowProgress)
        withContext(Dispatchers.IO) { resendInvite(participant) }
    }

    /**
     * Same progress-then-IO order as the invite resend, applied to leaving.
     */
    fun onLeavingCommunicationConfirmed() = scope.launch {
        screenState.emit(CommunicationInfoState.ShowProgress)
        withContext(Dispatchers.IO) { leaveCommunication() }
    }

    /**
     * Same progress-then-IO order, applied to deletion.
     */
    fun onDeleteCommunicationConfirmed() = scope.launch {
        screenState.emit(CommunicationInfoState.ShowProgress)
        withContext(Dispatchers.IO) { deleteCommunication() }
    }

    fun handleConversationNotificationChanged(isMuted: Boolean) = scope.launchDefault {
        viewModel.muteNotification(isMuted)
    }

    fun onBackPressed(conversationName: String) = scope.launchDefault {
        viewModel.setTitle(conversationName)
    }

    /**
     * Maps each participant state to at most one screen state. Removed emits nothing, and a
     * ShowError with a null msg falls back to the generic unknown-failure text. Loaded first
     * groups the list into sections, then emits through showParticipants.
     */
    suspend fun onParticipantStateChanged(state: CommunicationInfoViewModel.ParticipantState) {
        when (state) {
            is CommunicationInfoViewModel.ParticipantState.ShowLoading -> screenState.emit(CommunicationInfoState.ShowProgress)
            is CommunicationInfoViewModel.ParticipantState.NoInternet -> screenState.emit(CommunicationInfoState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            is CommunicationInfoViewModel.ParticipantState.Removed -> {}
            is CommunicationInfoViewModel.ParticipantState.ShowError -> screenState.emit(
                CommunicationInfoState.ShowError(state.msg ?: StringResourceHelper.getString(SharedKeys.key_unknown_failure))
            )
            is CommunicationInfoViewModel.ParticipantState.Loaded -> showParticipants(getSectionedParticipants(state.participantList))
            is CommunicationInfoViewModel.ParticipantState.InviteSent -> screenState.emit(CommunicationInfoState.InviteSent(state.participant))
        }
    }

    /**
     * For Loaded, showConversationInfo runs to completion, then onMenuCreated launches a separate
     * coroutine, so this collector does not wait for the InviteUser state. ShowError and
     * CompanyNotFound both show the generic failure text, and leave and delete success both
     * dismiss the screen.
     */
    suspend fun onConversationInfoStateChanged(state: CommunicationInfoViewModel.ConversationInfoState) {
        when (state) {
            is CommunicationInfoViewModel.ConversationInfoState.Loading -> screenState.emit(CommunicationInfoState.ShowProgress)
            is CommunicationInfoViewModel.ConversationInfoState.NoInternet -> screenState.emit(CommunicationInfoState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            is CommunicationInfoViewModel.ConversationInfoState.NotFound -> screenState.emit(CommunicationInfoState.ShowError(StringResourceHelper.getString(SharedKeys.key_conversation_not_found)))
            is CommunicationInfoViewModel.ConversationInfoState.ShowError -> screenState.emit(CommunicationInfoState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            is CommunicationInfoViewModel.ConversationInfoState.Loaded -> { showConversationInfo(); onMenuCreated() }
            is CommunicationInfoViewModel.ConversationInfoState.LeaveSuccess -> screenState.emit(CommunicationInfoState.Dismiss)
            is CommunicationInfoViewModel.ConversationInfoState.DeleteSuccess -> screenState.emit(CommunicationInfoState.Dismiss)
            is CommunicationInfoViewModel.ConversationInfoState.CompanyLoaded ->
                screenState.emit(CommunicationInfoState.ApplyBranding(state.company))
            is CommunicationInfoViewModel.ConversationInfoState.CompanyNotFound ->
                screenState.emit(CommunicationInfoState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
        }
    }

    /**
     * Builds up to three sections in insertion order: organisation, team members, then one
     * participants section holding users followed by externals. Empty groups are left out, so
     * all-empty input yields an empty map. Example: 2 companies, 0 team members, 1 user and 3
     * externals give an organisation section of 2 and a participants section of 4, with the user
     * first.
     */
    fun getSectionedParticipants(participants: ExtendedConversationHelper.ParticipantList): LinkedHashMap<String, List<ParticipantInfo>> {
        val organisationKey = StringResourceHelper.getString(SharedKeys.key_organisation_key)
        val teamMemberKey = StringResourceHelper.getString(SharedKeys.key_team_participants_key)
        val participantsKey = StringResourceHelper.getString(SharedKeys.key_participants)

        val sectionedParticipants: LinkedHashMap<String, List<ParticipantInfo>> = linkedMapOf()

        if (participants.companies.isNotEmpty()) {
            sectionedParticipants[organisationKey] = createParticipantInfoList(participants.companies)
        }

        if (participants.teamMembers.isNotEmpty()) {
            sectionedParticipants[teamMemberKey] = createParticipantInfoList(participants.teamMembers)
        }

        val participantList = mutableListOf<ParticipantInfo>()
        if (participants.users.isNotEmpty()) {
            participantList.addAll(createParticipantInfoList(participants.users))
        }

        if (participants.externals.isNotEmpty()) {
            participantList.addAll(createParticipantInfoList(participants.externals))
        }

        if (participantList.isNotEmpty()) {
            sectionedParticipants[participantsKey] = participantList
        }

        return sectionedParticipants
    }

    /**
     * Produces one ParticipantInfo per participant, in input order, with email and team company
     * looked up through the view model; an empty input gives an empty list.
     */
    fun createParticipantInfoList(participants: List<Participant>): List<ParticipantInfo> {
        return participants.mapTo(mutableListOf()) { participant ->
            val company = viewModel.getTeamCompany(participant)
            ParticipantInfo(
                participant = participant,
                email = viewModel.getParticipantEmail(participant),
                teamCompany = company
            )
        }
    }

    /**
     * Returns without emitting when no conversation helper is available; allowParticipantUpdate
     * reflects the EDIT_PERMISSIONS check and is computed on each call.
     */
    suspend fun showParticipants(sectionedParticipants: LinkedHashMap<String, List<ParticipantInfo>>) {
        val conversationHelper = viewModel.conversationWrapper?.conversationHelper ?: return
        val loggedInUserCompanyId = viewModel.getUserCompanyId()
        val allowParticipantUpdate = conversationHelper.checkPermission(Permissions.Space.EDIT_PERMISSIONS).execute()
        screenState.emit(
            CommunicationInfoState.ShowParticipants(
                conversationHelper = conversationHelper,
                loggedInUserCompanyId = loggedInUserCompanyId,
                participants = sectionedParticipants,
                allowParticipantUpdate = allowParticipantUpdate
            )
        )
    }

    /**
     * Emits the title first, then the task and custom attribute summary for CONVERSATION
     * presentations only, and finally UpdateView, which every loaded conversation receives
     * whatever its presentation.
     */
    suspend fun showConversationInfo() {
        val conversationWrapper = viewModel.conversationWrapper ?: return
        val conversationHelper = conversationWrapper.conversationHelper ?: return
        showCommunicationTitle(conversationHelper)

        if (conversationHelper.conversation.presentation == ConversationPresentation.CONVERSATION) {
            val taskSummary = conversationHelper.getTaskSummary().execute()
            // Example: 3 open and 5 done entries give pendingTasks 3 and allTasks 8.
            val pendingTasks = taskSummary.openWithoutSubtasks.size
            val totalTasks = pendingTasks + taskSummary.doneWithoutSubtasks.size

            var customAttrTitle: String? = null
            val customAttrContainer = conversationHelper.getCustomAttributes().execute()
            // When no container comes back, the field keeps any earlier value, and the section is
            // reported hidden with a null title.
            if (customAttrContainer != null) {
                customAttributeContainer = customAttrContainer
                customAttrTitle = conversationHelper.i18NHelper.getValue(customAttrContainer.schema.key)
            }

            screenState.emit(
                CommunicationInfoState.UpdateConversationView(
                    pendingTasks = pendingTasks,
                    allTasks = totalTasks,
                    isCustomAttrVisible = customAttrContainer != null,
                    customAttributeTitle = customAttrTitle
                )
            )
        }

        // Each visibility flag is a separate permission check run in turn: UPDATE for rename,
        // DELETE for delete and LEAVE for leave.
        screenState.emit(
            CommunicationInfoState.UpdateView(
                isRenameVisible = conversationHelper.checkPermission(Permissions.Space.UPDATE).execute(),
                isDeleteVisible = conversationHelper.checkPermission(Permissions.Space.DELETE).execute(),
                isLeaveVisible = conversationHelper.checkPermission(Permissions.Space.LEAVE).execute(),
                isNotificationMuted = viewModel.conversationWrapper?.conversationDTO?.muted!!
            )
        )
    }

    /**
     * Emits nothing when the wrapper, the conversation or its title is null; the subtitle is the
     * single string returned by getParticipantNamesExceptCurrentString.
     */
    suspend fun showCommunicationTitle(conversationHelper: ExtendedConversationHelper) {
        val conversationWrapper = viewModel.conversationWrapper ?: return
        val conversation = conversationWrapper.conversation ?: return
        val conversationTitle = conversation.title ?: return
        val subTitle = conversationHelper.getParticipantNamesExceptCurrentString().execute()
        screenState.emit(
            CommunicationInfoState.SetCommunicationTitle(
                title = conversationTitle,
                subTitle = subTitle
            )
        )
    }

    /**
     * Every state the screen can receive through screenState; data classes carry the values the
     * view needs, and the objects are plain signals.
     */
    sealed class CommunicationInfoState {
        data class InviteUser(val allowed: Boolean) : CommunicationInfoState()
        object ShowProgress : CommunicationInfoState()
        data class ShowError(val errorMsg: String?) : CommunicationInfoState()
        data class NavigateToTasks(val conversation: Conversation) : CommunicationInfoState()
        data class NavigateToTimeline(val conversation: Conversation) : CommunicationInfoState()
        data class NavigateToInviteParticipants(val wrapper: ConversationWrapper) : CommunicationInfoState()
        data class NavigateToCustomAttrs(val conversation: Conversation, val title: String) : CommunicationInfoState()
        object NavigateToProfile : CommunicationInfoState()
        data class UpdateView(
            val isRenameVisible: Boolean,
            val isDeleteVisible: Boolean,
            val isLeaveVisible: Boolean,
            val isNotificationMuted: Boolean
        ) : CommunicationInfoState()
        data class UpdateConversationView(
            val pendingTasks: Int,
            val allTasks: Int,
            val isCustomAttrVisible: Boolean,
            val customAttributeTitle: String?
        ) : CommunicationInfoState()
        data class SetCommunicationTitle(
            val title: String,
            val subTitle: String
        ) : CommunicationInfoState()
        data class ShowParticipantInfo(val participant: Participant) : CommunicationInfoState()
        data class ShowParticipantActions(
            val conversation: Conversation,
            val participant: Participant,
            val participantEmail: String,
            val role: Role
        ) : CommunicationInfoState()
        object Dismiss : CommunicationInfoState()
        /**
         * participants keeps the section order built by getSectionedParticipants, and
         * loggedInUserCompanyId is the value read when the sections were emitted.
         */
        data class ShowParticipants(
            val conversationHelper: ExtendedConversationHelper,
            val loggedInUserCompanyId: String,
            val participants: LinkedHashMap<String, List<ParticipantInfo>>,
            val allowParticipantUpdate: Boolean
        ) : CommunicationInfoState()
        data class InviteSent(val participant: Participant) : CommunicationInfoState()
        data class ApplyBranding(val company: Company) : CommunicationInfoState()
        /**
         * conversationCompany is nullable and is passed straight from
         * viewModel.conversationCompany at click time, as in ConfirmLeavingCommunication.
         */
        data class ConfirmDeleteCommunication(
            val conversation: Conversation,
            val conversationCompany: Company?
        ) : CommunicationInfoState()
        data class ConfirmLeavingCommunication(
            val conversation: Conversation,
            val conversationCompany: Company?
        ) : CommunicationInfoState()
    }
}
