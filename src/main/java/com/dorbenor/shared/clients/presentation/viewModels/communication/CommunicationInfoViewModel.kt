/*
 * Relays results from conversation, company, delete, leave, remove-participant and resend-invite
 * use cases into two shared flows that the UI collects: one for conversation-level state and one
 * for participant state. Collectors start in init and run for the view model's lifetime. The last
 * loaded conversation wrapper is cached and supplies the conversation for mute, role, title,
 * delete and leave, which do nothing while it is null. Loading a conversation starts a company
 * fetch when the conversation has a company id, then emits the participant list. onCleared cleans
 * up the company and conversation use cases.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase
import com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.utils.ExtendedConversationHelper

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class CommunicationInfoViewModel(
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val fetchParticipantEmailUseCase: FetchParticipantEmailUseCase,
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val deleteConversationUseCase: DeleteConversationUseCase,
    private val leaveConversationUseCase: LeaveConversationUseCase,
    private val removeParticipantUseCase: RemoveParticipantUseCase,
    private val muteNotificationUseCase: MuteNotificationUseCase,
    private val setParticipantRoleUseCase: SetParticipantRoleUseCase,
    private val setConversationTitleUseCase: SetConversationTitleUseCase,
    private val resendInviteUseCase: ResendInviteUseCase,
    private val teamInfoProvider: TeamLoginInfoProvider,
): ViewModel() {

    /**
     * Both flows use MutableSharedFlow defaults, with no replay and no buffer. Emit therefore
     * suspends until every current subscriber takes the value, and values emitted while nobody
     * collects are dropped. The UI must subscribe before it triggers a fetch.
     */
    private val participantState by lazy { MutableSharedFlow<ParticipantState>() }
    private val conversationInfoState by lazy { MutableSharedFlow<ConversationInfoState>() }

    /**
     * Written only by onCompanyChanged: it holds the loaded company, or null after a NotFound
     * result.
     */
    internal var conversationCompany: Company? = null
    /**
     * Holds the last loaded conversation. It is nulled on Error and NotFound but kept on Loading,
     * so actions started during a reload still target the previous conversation. fetchConversation
     * compares its fId to decide whether to refetch.
     */
    internal var conversationWrapper: ConversationWrapper? = null


    /**
     * Each collector runs in its own coroutine, so a handler suspended on a slow UI subscriber
     * holds up only its own use case's stream.
     */
    init {
        launch {
            fetchConversationUseCase.result.collect {
                onConversationChanged(it)
            }
        }
        launch {
            fetchCompanyUseCase.result.collect {
                onCompanyChanged(it)
            }
        }
        launch {
            deleteConversationUseCase.result.collect {
                onConversationDeleteStateChanged(it)
            }
        }
        launch {
            leaveConversationUseCase.result.collect {
                onConversationLeaveStateChanged(it)
            }
        }
        launch {
            removeParticipantUseCase.result.collect {
                onParticipantRemoveStateChanged(it)
            }
        }
        launch {
            resendInviteUseCase.result.collect {
                onResendInviteStateChange(it)
            }
        }
    }

    fun getParticipantState(): SharedFlow<ParticipantState> = participantState
    fun getConversationInfoState(): SharedFlow<ConversationInfoState> = conversationInfoState

    private suspend fun onCompanyChanged(state: FetchCompanyUseCase.Result) {
        when(state) {
            is FetchCompanyUseCase.Result.Loaded -> {
                conversationCompany = state.company
                conversationInfoState.emit(ConversationInfoState.CompanyLoaded(conversationCompany!!))
            }
            is FetchCompanyUseCase.Result.NotFound -> {
                conversationCompany = null
                conversationInfoState.emit(ConversationInfoState.CompanyNotFound(state.companyId))
            }
        }
    }

    private suspend fun onConversationChanged(state: FetchConversationUseCase.Result) {
        when (state) {
            is FetchConversationUseCase.Result.Loaded -> {
                conversationWrapper = state.conversationWrapper
                // The field must be assigned first, because onConversationLoaded reads
                // conversationWrapper rather than taking a parameter.
                onConversationLoaded()
            }
            FetchConversationUseCase.Result.Error -> {
                conversationWrapper = null
                conversationInfoState.emit(ConversationInfoState.ShowError)
            }
            // Loading leaves conversationWrapper untouched, unlike Error and NotFound.
            FetchConversationUseCase.Result.Loading -> conversationInfoState.emit(ConversationInfoState.Loading)
            FetchConversationUseCase.Result.NotFound -> {
                conversationWrapper = null
                conversationInfoState.emit(ConversationInfoState.NotFound)
            }
        }
    }

    /**
     * Loaded is emitted before the company fetch and participant emit start. The company result
     * comes back through the collector started in init, not from this call.
     */
    private suspend fun onConversationLoaded() {
        val conversation = conversationWrapper
        if (conversation != null) {
            conversationInfoState.emit(ConversationInfoState.Loaded(conversation))
            val conversationCompanyId = conversation.conversation.companyId
            // Without a company id, no company fetch runs, so neither CompanyLoaded nor
            // CompanyNotFound is emitted for this conversation.
            if(conversationCompanyId != null) {
                fetchCompanyUseCase.execute(FetchCompanyUseCase.Params(conversationCompanyId))
            }
            fetchParticipants()
        }
    }

    /**
     * Maps each delete result one-to-one onto a conversation state. The UI learns of success only
     * through DeleteSuccess.
     */
    private suspend fun onConversationDeleteStateChanged(state: DeleteConversationUseCase.Result) {
        conversationInfoState.emit(
            when (state) {
                DeleteConversationUseCase.Result.Error -> ConversationInfoState.ShowError
                DeleteConversationUseCase.Result.NoInternet -> ConversationInfoState.NoInternet
                DeleteConversationUseCase.Result.Success -> ConversationInfoState.DeleteSuccess
            }
        )
    }

    private suspend fun onConversationLeaveStateChanged(state: LeaveConversationUseCase.Result) {
        conversationInfoState.emit(
            when (state) {
                LeaveConversationUseCase.Result.Error -> ConversationInfoState.ShowError
                // NoNetwork here and NoInternet from delete both become the same NoInternet state,
                // so the UI handles them identically.
                LeaveConversationUseCase.Result.NoNetwork -> ConversationInfoState.NoInternet
                LeaveConversationUseCase.Result.Success -> ConversationInfoState.LeaveSuccess
            }
        )
    }

    private suspend fun onParticipantRemoveStateChanged(state: RemoveParticipantUseCase.Result) {
        participantState.emit(
            when (state) {
                // Remove errors carry no message, whereas resend errors pass errorMessage through.
                RemoveParticipantUseCase.Result.Error -> ParticipantState.ShowError()
                RemoveParticipantUseCase.Result.NoInternet -> ParticipantState.NoInternet
                is RemoveParticipantUseCase.Result.Success -> {
                    ParticipantState.Removed(state.conversationDto, state.participant)
                }
            }
        )
    }

    private suspend fun onResendInviteStateChange(state: ResendInviteUseCase.Result) {
        participantState.emit(
            when (state) {
                is ResendInviteUseCase.Result.Error -> ParticipantState.ShowError(state.errorMessage)
                ResendInviteUseCase.Result.NoNetwork -> ParticipantState.NoInternet
                is ResendInviteUseCase.Result.Success -> ParticipantState.InviteSent(state.participant)
            }
        )
    }

    /**
     * Example: if the cached wrapper has fId "a" and this is called with "a", no fetch runs.
     * Loaded is re-emitted and participants are refreshed from the cache. With "b", or with no
     * cached wrapper, the use case fetches, and its result arrives through the init collector.
     */
    suspend fun fetchConversation(conversationId: String) {
        if (conversationId != conversationWrapper?.conversation?.fId) {
            fetchConversationUseCase.execute(params = FetchConversationUseCase.Params(conversationId))
        }
        else {
            onConversationLoaded()
        }
    }

    /**
     * Does nothing when no conversation is cached. No state is emitted here for mute, role or
     * title results, so the UI gets no confirmation of them from this class.
     */
    suspend fun muteNotification(isMuted: Boolean) {
        conversationWrapper?.conversationDTO?.let {
            muteNotificationUseCase.execute(it, isMuted)
        }
    }

    suspend fun setRole(participantId: String, role: Role) {
        conversationWrapper?.conversationDTO?.let {
            // Unlike the other actions, a role change also passes the wrapper's conversation
            // helper along with the DTO.
            setParticipantRoleUseCase.execute(
                SetParticipantRoleUseCase.Params(
                    participantId,
                    role,
                    it,
                    conversationWrapper!!.conversationHelper
                )
            )
        }
    }

    suspend fun setTitle(conversationName: String) {
        conversationWrapper?.conversationDTO?.let {
            setConversationTitleUseCase.execute(it, conversationName)
        }
    }

    suspend fun deleteConversation() {
        conversationWrapper?.conversationDTO?.let {
            deleteConversationUseCase.execute(DeleteConversationUseCase.Params(it))
        }
    }

    suspend fun leaveConversation() {
        conversationWrapper?.conversationDTO?.let {
            leaveConversationUseCase.execute(LeaveConversationUseCase.Params(it))
        }
    }

    fun getParticipantEmail(participant: Participant): String? {
        return fetchParticipantEmailUseCase.fetchParticipantEmail(participant)
    }

    /**
     * Remove and resend take an explicit conversation id rather than using the cached wrapper, so
     * they run even when no conversation is loaded.
     */
    suspend fun removeParticipant(
        conversationId: String,
        participant: Participant,
        keepDocuments: Boolean,
        keepHistory: Boolean
    ) {
        removeParticipantUseCase.execute(
            params = RemoveParticipantUseCase.Params(
                conversationId,
                participant,
                keepDocuments,
                keepHistory
            )
        )
    }

    suspend fun resendInvite(conversationId: String, participant: Participant) {
        resendInviteUseCase.execute(
            params = ResendInviteUseCase.Params(conversationId, participant)
        )
    }

    suspend fun fetchParticipants() {
        // The result is null when there is no cached wrapper, no helper, or the chained list call
        // yields null.
        val participantList = conversationWrapper?.conversationHelper?.getParticipantList()?.execute()
        if(participantList != null) {
            participantState.emit(ParticipantState.Loaded(participantList))
        }
        else {
            // Every null case gives the same message-less ShowError, so the UI cannot tell a
            // missing conversation from a failed list call.
            participantState.emit(ParticipantState.ShowError())
        }
    }

    fun getUserCompanyId(): String {
        return teamInfoProvider.getUserCompanyId()
    }

    /**
     * Looks the company up directly through fetchCompanyById and returns it. Nothing passes
     * through the state flows.
     */
    fun getTeamCompany(participant: Participant): Company? {
        // This returns null when the participant has no "dorbenor:teamId" attribute.
        return participant.attributes["dorbenor:teamId"]?.let {
            fetchCompanyUseCase.fetchCompanyById(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only these two use cases are cleaned up here; the other use cases get no cleanUp call in
        // this class.
        fetchCompanyUseCase.cleanUp()
        fetchConversationUseCase.cleanUp()
    }

    /**
     * States emitted on getConversationInfoState(). Company states arrive separately from Loaded,
     * so the UI may receive Loaded without any company state following it.
     */
    sealed class ConversationInfoState {
        object Loading : ConversationInfoState()
        data class Loaded(val conversation: ConversationWrapper) : ConversationInfoState()
        object ShowError : ConversationInfoState()
        object NotFound : ConversationInfoState()
        data class CompanyLoaded(val company: Company) : ConversationInfoState()
        data class CompanyNotFound(val companyId: String): ConversationInfoState()
        object DeleteSuccess : ConversationInfoState()
        object NoInternet : ConversationInfoState()
        object LeaveSuccess : ConversationInfoState()
    }

    /**
     * States emitted on getParticipantState(). ShowError's message defaults to null, and Removed's
     * participant is nullable, so consumers must handle both being absent.
     */
    sealed class ParticipantState {
        data object ShowLoading : ParticipantState()
        data class Loaded(
            val participantList: ExtendedConversationHelper.ParticipantList
        ) : ParticipantState()
        data class ShowError(val msg: String? = null) : ParticipantState()
        data class Removed(
            val conversationDto: ConversationDTO,
            val participant: Participant?
        ) : ParticipantState()
        data class InviteSent(val participant: Participant) : ParticipantState()
        data object NoInternet : ParticipantState()
    }

}
