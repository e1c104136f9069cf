/*
 * Forwards the conversation-list screen's actions to use cases and turns each use case's result
 * stream into screen-level states. Each state lives in a private MutableSharedFlow and is exposed
 * as a read-only SharedFlow. Most result flows are collected from init for the view model's
 * lifetime. The accept and reject invite collectors are started on each call and cancel themselves
 * after handling one result. The current sort criteria is the one piece of mutable state shared by
 * the fetch and sort methods, and onCleared tears down the per-call jobs.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.enums.ConversationSortType
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationUnReadUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.provider.SyncApiStatus
import com.dorbenor.shared.clients.provider.SyncStatusProvider

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.utils.ExtendedConversationHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Most use cases report back through a `result` flow collected here, not through return values.
 * The exceptions are company lookup, single-conversation fetch and connection-setting fetch, which
 * return their value directly.
 */
class CommunicationListViewModel(
    private val syncStatusProvider: SyncStatusProvider,
    private val acceptInviteUseCase: AcceptInviteUseCase,
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val rejectInviteUseCase: RejectInviteUseCase,
    private val fetchInviteInfoUseCase: FetchInviteInfoUseCase,
    private val activationEmailUseCase: ActivationEmailUseCase,
    private val addSharedSpaceUseCase: AddSharedSpaceUseCase,
    private val fetchConversationsUseCase: FetchConversationListUseCase,
    private val deleteConversationUseCase: DeleteConversationUseCase,
    private val leaveConversationUseCase: LeaveConversationUseCase,
    private val markConversationUnreadUseCase: MarkConversationUnReadUseCase,
    private val markConversationReadUseCase: MarkConversationReadUseCase,
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val fetchRemoteCompanyConnectionSettingUseCase: FetchRemoteCompanyConnectionSettingUseCase,
): ViewModel() {

    /**
     * A MutableSharedFlow() with default arguments has no replay and no buffer. So emit suspends
     * until every current subscriber has taken the value, and a value emitted while nobody
     * subscribes is dropped. A screen that subscribes late misses earlier states. The same holds
     * for every state flow below.
     */
    private val sendEmailState: MutableSharedFlow<SendActivationEmailState> by lazy { MutableSharedFlow() }
    val sendActivationEmailState: SharedFlow<SendActivationEmailState> get() = sendEmailState
    /**
     * Mirrors ActivationEmailUseCase.Result one to one; onSendEmailResult performs the mapping.
     */
    sealed class SendActivationEmailState {
        object NoNetwork : SendActivationEmailState()
        object UserNotFound : SendActivationEmailState()
        object UserAlreadyActive : SendActivationEmailState()
        data class Error(val e: Throwable?) : SendActivationEmailState()
        object EmailSent : SendActivationEmailState()
    }

    private val rejectInviteState: MutableSharedFlow<RejectInviteState> by lazy { MutableSharedFlow() }
    fun getRejectInviteState(): SharedFlow<RejectInviteState> = rejectInviteState
    sealed class RejectInviteState {
        data class Success(private val conversationId: String) : RejectInviteState()
        object NoNetwork : RejectInviteState()
        data class Error(val message: String) : RejectInviteState()

    }

    private val acceptInviteState: MutableSharedFlow<AcceptInviteState> by lazy { MutableSharedFlow() }
    fun getAcceptInviteState(): SharedFlow<AcceptInviteState> = acceptInviteState
    sealed class AcceptInviteState {
        data class Success(val conversation: ConversationDTO) : AcceptInviteState()
        object TanRequired : AcceptInviteState()
        object NoNetwork : AcceptInviteState()
        data class Error(val message: String) : AcceptInviteState()
    }

    private val fetchInviteInfoState: MutableSharedFlow<FetchInviteInfoState> by lazy { MutableSharedFlow() }
    val inviteInfoState: SharedFlow<FetchInviteInfoState> get() = fetchInviteInfoState
    sealed class FetchInviteInfoState {
        /**
         * Carries both the invitation DTO and the invitation text that the use case returned with
         * it.
         */
        data class Success(val inviteDTO: InvitationInformationDTO, val inviteText: String) :
            FetchInviteInfoState()

        object NoNetwork : FetchInviteInfoState()
        data class Error(private val message: String) : FetchInviteInfoState()
    }

    private val deleteConversationState: MutableSharedFlow<DeleteConversationState> by lazy { MutableSharedFlow() }
    fun getDeleteConversationState(): SharedFlow<DeleteConversationState> = deleteConversationState
    sealed class DeleteConversationState {
        object Success : DeleteConversationState()
        object Loading : DeleteConversationState()
        object Error : DeleteConversationState()
    }

    private val leaveConversationState: MutableSharedFlow<LeaveConversationState> by lazy { MutableSharedFlow() }
    fun getLeaveConversationState(): SharedFlow<LeaveConversationState> = leaveConversationState
    sealed class LeaveConversationState {
        object Success : LeaveConversationState()
        object Loading : LeaveConversationState()
        object Error : LeaveConversationState()
    }

    /**
     * Receives the states mapped from the use case, plus the Loading states this class emits
     * itself before fetching or re-sorting.
     */
    private val fetchConversationsState: MutableSharedFlow<FetchConversationsState> by lazy { MutableSharedFlow() }
    /**
     * The function shares its name with the property above; Kotlin allows this because one is a
     * function and the other a property.
     */
    fun fetchConversationsState(): SharedFlow<FetchConversationsState> = fetchConversationsState
    sealed class FetchConversationsState {
        data class Loaded(val conversations: List<ConversationWrapper>) : FetchConversationsState()
        object Error : FetchConversationsState()
        object Empty : FetchConversationsState()
        object Loading : FetchConversationsState()
        data class NothingFound(val searchQuery: String) : FetchConversationsState()
        data class LoadedSearchResults(
            val searchResults: List<ConversationWrapper>,
            private val searchQuery: String
        ) : FetchConversationsState()
    }

    private val addSpaceState: MutableSharedFlow<AddSharedSpaceState> by lazy { MutableSharedFlow() }
    fun getAddSpaceState(): SharedFlow<AddSharedSpaceState> = addSpaceState
    sealed class AddSharedSpaceState {
        data class Created(val sharedSpaceDTO: ConversationDTO) : AddSharedSpaceState()
        object Error : AddSharedSpaceState()
    }

    /**
     * Fed only by onSyncProgress, which relays every status from syncStatusProvider unchanged.
     */
    private val syncProgressState: MutableSharedFlow<SyncApiStatus> by lazy { MutableSharedFlow() }

    /**
     * Starts as a date sort. switchSortCriteria mutates this object in place, while
     * setSortCriteria replaces the reference.
     */
    private var currentSortCriteria: SortCriteria = SortCriteria(ConversationSortType.Date)
    /**
     * Hold the per-call collectors started by acceptInvite and rejectInvite, so that a new call or
     * onCleared can cancel the old one.
     */
    private var acceptInviteJob: Job? = null
    private var rejectInviteJob: Job? = null

    /**
     * Each collect suspends while its flow is active. That is why every collector gets its own
     * launch: otherwise the first collect would block the ones after it.
     */
    init {
        launch {
            addSharedSpaceUseCase.result.collect(::onAddSpaceStateChange)
        }
        launch {
            activationEmailUseCase.result.collect(::onSendEmailResult)
        }
        launch {
            fetchConversationsUseCase.result.collect(::onFetchConversationStateChange)
        }
        launch {
            syncStatusProvider.syncStateSharedFlow.collect(::onSyncProgress)
        }
        launch {
            fetchInviteInfoUseCase.result.collect(::onInviteInfoStateChange)
        }
        launch {
            deleteConversationUseCase.result.collect(::onDeleteConversationStateChange)
        }
        launch {
            leaveConversationUseCase.result.collect(::onLeaveConversationStateChange)
        }
    }

    /**
     * Returns the live object, not a snapshot. A caller that mutates it changes the criteria used
     * by the next fetch or sort.
     */
    fun getSortCriteria() = currentSortCriteria

    /**
     * Synchronous pass-through; the result returns directly and does not go through any state
     * flow.
     */
    fun getCompanyById(companyId: String): Company? = fetchCompanyUseCase.fetchCompanyById(companyId)

    fun fetchConversation(id: String) = fetchConversationUseCase.fetchConversation(id)

    /**
     * Returns nothing; the outcome reaches inviteInfoState through onInviteInfoStateChange.
     */
    suspend fun getInviteInfo(conversationToken: String) {
        fetchInviteInfoUseCase.execute(FetchInviteInfoUseCase.Params(conversationToken))
    }

    /**
     * Unlike most actions here, this one returns the setting directly. A null companySettingId is
     * passed on unchanged.
     */
    suspend fun getCompanyConnectionSetting(
        companyId: String,
        companySettingId: String?
    ): CompanyConnectionSettingDTO? {
        val params =
            FetchRemoteCompanyConnectionSettingUseCase.Params(companyId, companySettingId)

        return fetchRemoteCompanyConnectionSettingUseCase.fetch(params)
    }

    /**
     * Cancelling the previous collector first ensures that only one collector maps accept results
     * at a time. Otherwise two overlapping calls would each emit every result.
     */
    suspend fun acceptInvite(inviteDTO: InvitationInformationDTO, pswd: String?) {
        // The collector is cancelled again once the first result has been handled
        acceptInviteJob?.cancel()
        // The collector is launched before execute is called, so it is in place when the use case
        // produces its result.
        acceptInviteJob = launch {
            acceptInviteUseCase.result.collect(::onAcceptInviteStateChange)
        }
        acceptInviteUseCase.execute(AcceptInviteUseCase.Params(inviteDTO, pswd))
    }

    /**
     * Same pattern as acceptInvite: cancel any earlier collector, start a fresh one, then execute.
     * onRejectInviteStateChange cancels the job after the first result.
     */
    suspend fun rejectInvite(id: String, token: String, pswd: String?) {
        rejectInviteJob?.cancel()
        rejectInviteJob = launch {
            rejectInviteUseCase.result.collect(::onRejectInviteStateChange)
        }
        rejectInviteUseCase.execute(RejectInviteUseCase.Params(id, token, pswd))
    }

    /**
     * Results arrive through the fetch collector as LoadedSearchResults, or as NothingFound when
     * nothing matches.
     */
    suspend fun search(query: String) {
        fetchConversationsUseCase.searchConversation(query)
    }

    suspend fun cancelSearch() {
        fetchConversationsUseCase.cancelSearch()
    }

    /**
     * No state is emitted for marking unread or read; callers get no result through this view
     * model.
     */
    suspend fun markUnread(convDTO: ConversationDTO) {
        markConversationUnreadUseCase.execute(convDTO)
    }

    suspend fun markRead(convDTO: ConversationDTO, conversationHelper: ExtendedConversationHelper) {
        markConversationReadUseCase.execute(convDTO, conversationHelper)
    }

    /**
     * Loading is emitted before the use case runs. Because the flow has no buffer, emit returns
     * only after current subscribers have received it. Success or Error follows through
     * onDeleteConversationStateChange.
     */
    suspend fun delete(convDTO: ConversationDTO) {
        deleteConversationState.emit(DeleteConversationState.Loading)
        deleteConversationUseCase.execute(DeleteConversationUseCase.Params(convDTO))
    }

    /**
     * Same Loading-then-execute order as delete; the outcome arrives through
     * onLeaveConversationStateChange.
     */
    suspend fun leave(conversationDTO: ConversationDTO) {
        leaveConversationState.emit(LeaveConversationState.Loading)
        leaveConversationUseCase.execute(LeaveConversationUseCase.Params(conversationDTO))
    }

    /**
     * The request carries the current sort criteria, so the list comes back already in the order
     * the screen shows.
     */
    suspend fun getConversations(presentation: ConversationPresentation?, companyId: String?) {
        fetchConversationsState.emit(FetchConversationsState.Loading)
        fetchConversationsUseCase.execute(
            FetchConversationListUseCase.Params(
                presentation,
                companyId,
                currentSortCriteria
            )
        )
    }

    /**
     * Flips the order on the shared criteria object and then asks the use case to re-sort. No
     * presentation or company is passed, so the use case works from what it already holds.
     */
    suspend fun switchSortCriteria() {
        currentSortCriteria.switchSortOrder()
        fetchConversationsState.emit(FetchConversationsState.Loading)
        fetchConversationsUseCase.sortByCriteria(currentSortCriteria)
    }

    /**
     * Replaces the criteria before re-sorting, so later getConversations calls use the new one
     * too.
     */
    suspend fun setSortCriteria(sortCriteria: SortCriteria) {
        currentSortCriteria = sortCriteria
        fetchConversationsState.emit(FetchConversationsState.Loading)
        fetchConversationsUseCase.sortByCriteria(currentSortCriteria)
    }

    /**
     * The outcome is mapped by onSendEmailResult onto sendActivationEmailState.
     */
    suspend fun sendActivationEmailToUser(userEmail: String) {
        activationEmailUseCase.execute(ActivationEmailUseCase.Params(userEmail))
    }

    /**
     * The outcome arrives through onAddSpaceStateChange as Created or Error.
     */
    suspend fun createdSharedSpace(name: String) {
        addSharedSpaceUseCase.execute(AddSharedSpaceUseCase.Params(name))
    }

    internal suspend fun onAddSpaceStateChange(result: AddSharedSpaceUseCase.Result) {
        when (result) {
            is AddSharedSpaceUseCase.Result.Error ->
                addSpaceState.emit(AddSharedSpaceState.Error)

            is AddSharedSpaceUseCase.Result.Created ->
                addSpaceState.emit(AddSharedSpaceState.Created(result.sharedSpaceDTO))

        }
    }

    internal suspend fun onSendEmailResult(state: ActivationEmailUseCase.Result) {
        // Because this when is used as an expression without an else, a new
        // ActivationEmailUseCase.Result subtype will not compile until it is mapped here.
        sendEmailState.emit(
            when (state) {
                ActivationEmailUseCase.Result.AlreadyActive -> SendActivationEmailState.UserAlreadyActive
                ActivationEmailUseCase.Result.EmailSent -> SendActivationEmailState.EmailSent
                is ActivationEmailUseCase.Result.Error -> SendActivationEmailState.Error(state.e)
                ActivationEmailUseCase.Result.NoNetwork -> SendActivationEmailState.NoNetwork
                ActivationEmailUseCase.Result.NotFound -> SendActivationEmailState.UserNotFound
            }
        )
    }

    internal suspend fun onFetchConversationStateChange(state: FetchConversationListUseCase.Result) {
        // Empty lists become dedicated states. For example, Loaded(emptyList()) becomes Empty, and
        // LoadedSearchResults(emptyList(), "abc") becomes NothingFound("abc"). A non-empty list
        // passes through with its query.
        val newState: FetchConversationsState = when (state) {
            FetchConversationListUseCase.Result.Error -> FetchConversationsState.Error
            is FetchConversationListUseCase.Result.Loaded -> if (state.conversations.isEmpty()) {
                FetchConversationsState.Empty
            } else {
                FetchConversationsState.Loaded(state.conversations)
            }

            is FetchConversationListUseCase.Result.LoadedSearchResults -> if (state.searchResults.isEmpty()) {
                FetchConversationsState.NothingFound(state.searchQuery)
            } else {
                FetchConversationsState.LoadedSearchResults(
                    state.searchResults,
                    state.searchQuery
                )
            }

            FetchConversationListUseCase.Result.Loading -> FetchConversationsState.Loading
        }

        fetchConversationsState.emit(newState)
    }

    internal suspend fun onLeaveConversationStateChange(state: LeaveConversationUseCase.Result) {
        // Compares with ==; any result other than these two emits nothing.
        if (state == LeaveConversationUseCase.Result.Error) {
            leaveConversationState.emit(LeaveConversationState.Error)
        } else if (state == LeaveConversationUseCase.Result.Success) {
            leaveConversationState.emit(LeaveConversationState.Success)
        }
    }

    /**
     * Only Error and Success are mapped; any other result leaves deleteConversationState
     * untouched.
     */
    internal suspend fun onDeleteConversationStateChange(state: DeleteConversationUseCase.Result) {
        if (state is DeleteConversationUseCase.Result.Error) {
            deleteConversationState.emit(DeleteConversationState.Error)
        } else if (state is DeleteConversationUseCase.Result.Success) {
            deleteConversationState.emit(DeleteConversationState.Success)
        }
    }

    /**
     * Only NoNetwork, Error and Success are forwarded. Success keeps both the invitation DTO and
     * its text.
     */
    internal suspend fun onInviteInfoStateChange(state: FetchInviteInfoUseCase.Result) {
        if (state is FetchInviteInfoUseCase.Result.NoNetwork) {
            fetchInviteInfoState.emit(FetchInviteInfoState.NoNetwork)
        } else if (state is FetchInviteInfoUseCase.Result.Error) {
            fetchInviteInfoState.emit(FetchInviteInfoState.Error(state.errorMessage))
        } else if (state is FetchInviteInfoUseCase.Result.Success) {
            fetchInviteInfoState.emit(FetchInviteInfoState.Success(state.invitationInfo, state.invitationText))
        }
    }

    internal suspend fun onAcceptInviteStateChange(state: AcceptInviteUseCase.Result) {
        when (state) {
            is AcceptInviteUseCase.Result.NoNetwork ->
                acceptInviteState.emit(AcceptInviteState.NoNetwork)

            is AcceptInviteUseCase.Result.TanRequired ->
                acceptInviteState.emit(AcceptInviteState.TanRequired)

            is AcceptInviteUseCase.Result.Error ->
                acceptInviteState.emit(AcceptInviteState.Error(state.errorMessage))

            is AcceptInviteUseCase.Result.Success ->
                acceptInviteState.emit(AcceptInviteState.Success(state.conversation))
        }
        // The collector cancels its own job after the first result, so later emissions of the use
        // case's flow are ignored until the next acceptInvite starts a new collector.
        acceptInviteJob?.cancel()
    }

    internal suspend fun onRejectInviteStateChange(state: RejectInviteUseCase.Result) {
        when (state) {
            is RejectInviteUseCase.Result.NoNetwork ->
                rejectInviteState.emit(RejectInviteState.NoNetwork)

            is RejectInviteUseCase.Result.Error ->
                rejectInviteState.emit(RejectInviteState.Error(state.errorMessage))

            is RejectInviteUseCase.Result.Success ->
                rejectInviteState.emit(RejectInviteState.Success(state.conversationId))

        }

        // Same self-cancellation as the accept path: one reject call yields at most one emitted
        // state.
        rejectInviteJob?.cancel()
    }

    /**
     * Relays sync status with no mapping. Like the other flows, the emit suspends while a
     * subscriber is still taking the previous value.
     */
    internal suspend fun onSyncProgress(progress: SyncApiStatus) {
        syncProgressState.emit(progress)
    }

    /**
     * Calls cleanUp on three use cases, then cancels both per-call invite collectors. The jobs are
     * nulled, so a later cancel through these fields does nothing.
     */
    override fun onCleared() {
        super.onCleared()
        fetchConversationUseCase.cleanUp()
        fetchConversationsUseCase.cleanUp()
        fetchInviteInfoUseCase.cleanUp()

        acceptInviteJob?.cancel()
        rejectInviteJob?.cancel()
        acceptInviteJob = null
        rejectInviteJob = null
    }
}
