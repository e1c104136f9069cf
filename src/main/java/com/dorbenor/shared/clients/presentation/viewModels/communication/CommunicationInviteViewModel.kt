/*
 * Runs the invitation screen's four server actions (accept invitation, resend SMS, change phone
 * number, load invitation text) and keeps the company fetched for the conversation. The action
 * methods only start their use case and return nothing. Each outcome comes back on that use case's
 * result flow, which the init block collects. It is then turned into one of the nested sealed
 * states and emitted on the matching SharedFlow. Callers must already be collecting the getter for
 * an action to see its outcome. NoNetwork results become Error states with the localized
 * no-internet text, and result types not listed are dropped.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.GetInvitationTextUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase
import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class CommunicationInviteViewModel(
    private val acceptInviteUseCase: AcceptInviteUseCase,
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val resendSMSUseCase: ResendSMSUseCase,
    private val updatePhoneNumberUseCase: UpdatePhoneNumberUseCase,
    private val getInvitationTextUseCase: GetInvitationTextUseCase,
) : ViewModel() {
    /**
     * Default MutableSharedFlow has no replay and no buffer. An emit with no subscriber is lost,
     * and with subscribers it suspends until every one has taken the value, which slows the
     * collecting coroutine in init.
     */
    private val acceptInviteState by lazy { MutableSharedFlow<AcceptInviteState>() }
    private val resendSMSState by lazy { MutableSharedFlow<ResendSMSState>() }
    private val invitationTextState by lazy { MutableSharedFlow<GetInviteTextState>() }
    private val updateNumberState by lazy { MutableSharedFlow<UpdateNumberState>() }

    /**
     * Plain UI flags kept across screen changes. Nothing in this class reads or writes them.
     */
    var acceptCheckBoxClicked = false
    var isTanEntered = false

    /**
     * Written only by fetchCompany, so it is null until that runs or when the lookup returns null.
     */
    var conversationCompany: Company? = null
        private set

    /**
     * Exposed as SharedFlow so callers can observe but not emit.
     */
    fun getAcceptInviteState(): SharedFlow<AcceptInviteState> = acceptInviteState

    fun getResendSMSState(): SharedFlow<ResendSMSState> = resendSMSState

    fun getInvitationTextState(): SharedFlow<GetInviteTextState> = invitationTextState

    fun getUpdateNumberState(): SharedFlow<UpdateNumberState> = updateNumberState

    init {
        // Map each use case's results onto the matching UI state flow
        launch {
            // Each collector gets its own launch because collect does not return until its flow
            // ends. In one shared coroutine, the later flows would never be collected while an
            // earlier one is still running.
            getInvitationTextUseCase.result.collect { onInvitationTextStateChange(it) }
        }
        launch {
            acceptInviteUseCase.result.collect { onAcceptInviteStateChange(it) }
        }
        launch {
            resendSMSUseCase.result.collect { onResendSMSStateChange(it) }
        }
        launch {
            updatePhoneNumberUseCase.result.collect { onUpdateNumberStateChange(it) }
        }
    }

    /**
     * Synchronous. Every call replaces the cached company, even with null.
     */
    fun fetchCompany(id: String): Company? {
        conversationCompany = fetchCompanyUseCase.fetchCompanyById(id)
        return conversationCompany
    }

    /**
     * The text is not returned here. It arrives later as GetInviteTextState on
     * invitationTextState.
     */
    suspend fun getInvitationText(inviteInfo: InvitationInformationDTO) {
        getInvitationTextUseCase.execute(GetInvitationTextUseCase.Params(inviteInfo))
    }

    /**
     * Password may be null and is passed through unchanged. A TanRequired outcome tells the screen
     * to ask for a TAN.
     */
    suspend fun acceptInvite(invitationInformationDTO: InvitationInformationDTO, password: String?) {
        acceptInviteUseCase.execute(
            AcceptInviteUseCase.Params(
                invitationInformationDTO,
                password
            )
        )
    }

    suspend fun resendSMS(token: String) {
        resendSMSUseCase.execute(ResendSMSUseCase.Params(token))
    }

    /**
     * participantId must be set: the !! throws NullPointerException before the use case runs if it
     * is null.
     */
    suspend fun updatePhoneNumber(invitationInformationDTO: InvitationInformationDTO, newNumber: String) {
        updatePhoneNumberUseCase.execute(
            UpdatePhoneNumberUseCase.Params(
                invitationInformationDTO.id,
                invitationInformationDTO.participantId!!,
                newNumber
            )
        )
    }

    /**
     * Maps each result to one AcceptInviteState. Error passes the use case message through, which
     * may be null, while NoNetwork supplies the localized text. Any other result type emits
     * nothing.
     */
    private suspend fun onAcceptInviteStateChange(state: AcceptInviteUseCase.Result) {
        when (state) {
            is AcceptInviteUseCase.Result.TanRequired -> acceptInviteState.emit(AcceptInviteState.TanRequired)
            is AcceptInviteUseCase.Result.Error -> acceptInviteState.emit(AcceptInviteState.Error(state.errorMessage))
            is AcceptInviteUseCase.Result.Success -> acceptInviteState.emit(
                AcceptInviteState.Success(
                    conversation = state.conversation
                )
            )
            is AcceptInviteUseCase.Result.NoNetwork -> acceptInviteState.emit(
                AcceptInviteState.Error(
                    message = StringResourceHelper.getString(
                        SharedKeys.key_no_internet
                    )
                )
            )
            else -> {}
        }
    }

    /**
     * Both Success and Error carry secondsBlocked from the use case. NoNetwork has no such value
     * and sends -1L, so consumers get a negative number rather than a duration.
     */
    private suspend fun onResendSMSStateChange(state: ResendSMSUseCase.Result) {
        when (state) {
            is ResendSMSUseCase.Result.Success -> resendSMSState.emit(
                ResendSMSState.Success(
                    state.secondsBlocked
                )
            )
            is ResendSMSUseCase.Result.Error -> resendSMSState.emit(
                ResendSMSState.Error(
                    state.errorMessage,
                    state.secondsBlocked
                )
            )
            is ResendSMSUseCase.Result.NoNetwork -> resendSMSState.emit(
                ResendSMSState.Error(
                    StringResourceHelper.getString(
                        SharedKeys.key_no_internet
                    ), -1L
                )
            )
            else -> {}
        }
    }

    /**
     * InvalidNumber stays separate from Error so the screen can treat a rejected number apart from
     * a failed request.
     */
    private suspend fun onUpdateNumberStateChange(state: UpdatePhoneNumberUseCase.Result) {
        when (state) {
            is UpdatePhoneNumberUseCase.Result.Success -> updateNumberState.emit(UpdateNumberState.Success)
            is UpdatePhoneNumberUseCase.Result.InvalidNumber -> updateNumberState.emit(UpdateNumberState.InvalidNumber)
            is UpdatePhoneNumberUseCase.Result.Error -> updateNumberState.emit(UpdateNumberState.Error(state.errorMessage))
            is UpdatePhoneNumberUseCase.Result.NoNetwork -> updateNumberState.emit(
                UpdateNumberState.Error(
                    StringResourceHelper.getString(
                        SharedKeys.key_no_internet
                    )
                )
            )
            else -> {}
        }
    }

    /**
     * Success carries the text. Error carries no message, so the screen must supply its own. Other
     * result types emit nothing.
     */
    private suspend fun onInvitationTextStateChange(result: GetInvitationTextUseCase.Result) {
        when (result) {
            is GetInvitationTextUseCase.Result.Success -> invitationTextState.emit(
                GetInviteTextState.Success(
                    result.invitationText
                )
            )
            is GetInvitationTextUseCase.Result.Error -> invitationTextState.emit(GetInviteTextState.Error)
            else -> {}
        }
    }

    sealed class AcceptInviteState {
        data class Success(val conversation: ConversationDTO) : AcceptInviteState()
        /**
         * The message is nullable, unlike the other Error states, so consumers must handle a
         * missing message.
         */
        data class Error(val message: String?) : AcceptInviteState()
        object TanRequired : AcceptInviteState()
    }

    sealed class ResendSMSState {
        /**
         * Carries the use case value unchanged.
         */
        data class Success(val secondsBlocked: Long) : ResendSMSState()
        /**
         * secondsBlocked is -1L when the error came from NoNetwork.
         */
        data class Error(val message: String, val secondsBlocked: Long) : ResendSMSState()
    }

    sealed class UpdateNumberState {
        object InvalidNumber : UpdateNumberState()
        data class Error(val message: String) : UpdateNumberState()
        object Success : UpdateNumberState()
    }

    sealed class GetInviteTextState {
        data class Success(val inviteText: String) : GetInviteTextState()
        object Error : GetInviteTextState()
    }
}
