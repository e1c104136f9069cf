/*
 * Turns results from the conversation-fetch, document-share and activation-email use cases into
 * screen states sent on shared flows. The init block starts one collector per use case, so calling
 * fetchConversation or sendActivationEmailToUser only starts the work, and the mapped state
 * arrives later on the matching flow. When a conversation loads, its wrapper and company are
 * stored in conversationWrapper and conversationCompany before Loaded is emitted. A screen can
 * therefore read both properties as soon as it receives Loaded.
 */
package com.dorbenor.shared.clients.presentation.viewModels

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class TaskListViewModel(
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val shareDocumentsUseCase: ShareDocumentsUseCase,
    private val fetchDocumentsByIdsUseCase: FetchDocByIdUseCase,
    private val activationEmailUseCase: ActivationEmailUseCase,
    private val infoProvider: TeamLoginInfoProvider
) : ViewModel() {

    /**
     * A MutableSharedFlow created with no arguments has no replay and no buffer. A value emitted
     * while nobody collects is lost, and emit suspends until every current subscriber has taken
     * the value.
     */
    val fetchConversationState: MutableSharedFlow<FetchConversationState> by lazy { MutableSharedFlow() }
    val shareDocumentsState: MutableSharedFlow<ShareDocumentsState> by lazy { MutableSharedFlow() }
    val sendEmailState: MutableSharedFlow<SendActivationEmailState> by lazy { MutableSharedFlow() }

    init {
        // Each collector handles results one at a time. A slow company lookup in
        // onConversationChanged therefore holds back the next conversation result.
        launch { fetchConversationUseCase.result.collect { conversation -> onConversationChanged(conversation) } }
        launch { shareDocumentsUseCase.result.collect { shareDocState -> onShareDocStateChanged(shareDocState) } }
        launch { activationEmailUseCase.result.collect { sendEmailResult -> onSendEmailResult(sendEmailResult) } }
    }

    sealed class FetchConversationState {
        data object Loading : FetchConversationState()
        data class Loaded(val conversation: Conversation) : FetchConversationState()
        data object NotFound : FetchConversationState()
        data object ShowError : FetchConversationState()
    }

    sealed class ShareDocumentsState {
        data object Success : ShareDocumentsState()
        data object Error : ShareDocumentsState()
    }

    sealed class SendActivationEmailState {
        data object EmailSent : SendActivationEmailState()
        data object UserNotFound : SendActivationEmailState()
        data object UserAlreadyActive : SendActivationEmailState()
        data object Error : SendActivationEmailState()
        data object NoNetwork : SendActivationEmailState()
    }

    var conversationCompany: Company? = null
        private set
    var conversationWrapper: ConversationWrapper? = null
        private set

    /**
     * These are read-only views of the same flows. The mutable flows above stay public as well.
     */
    val fetchConversationState2: SharedFlow<FetchConversationState>
        get() = fetchConversationState
    val shareDocumentsState2: SharedFlow<ShareDocumentsState>
        get() = shareDocumentsState
    public val sendActivationEmailState: SharedFlow<SendActivationEmailState>
        get() = sendEmailState

    /**
     * Nothing is returned here. The outcome reaches fetchConversationState through the collector
     * started in init.
     */
    suspend fun fetchConversation(conversationId: String) {
        fetchConversationUseCase.execute(FetchConversationUseCase.Params(conversationId))
    }

    suspend fun sendActivationEmailToUser(userEmail: String) {
        activationEmailUseCase.execute(ActivationEmailUseCase.Params(userEmail))
    }

    suspend fun onSendEmailResult(state: ActivationEmailUseCase.Result) {
        // The when is exhaustive, so a new result type must be mapped here. Error is matched by
        // type because it carries data, which this mapping drops.
        val result = when (state) {
            ActivationEmailUseCase.Result.AlreadyActive -> SendActivationEmailState.UserAlreadyActive
            ActivationEmailUseCase.Result.EmailSent -> SendActivationEmailState.EmailSent
            is ActivationEmailUseCase.Result.Error -> SendActivationEmailState.Error
            ActivationEmailUseCase.Result.NoNetwork -> SendActivationEmailState.NoNetwork
            ActivationEmailUseCase.Result.NotFound -> SendActivationEmailState.UserNotFound
        }

        // This suspends until all subscribers receive the state, which also stalls the email
        // collector until then.
        sendEmailState.emit(result)
    }

    /**
     * Only the two result kinds are mapped. The share call itself is made elsewhere, since this
     * class only collects its results.
     */
    suspend fun onShareDocStateChanged(state: ShareDocumentsUseCase.Result) {
        when (state) {
            ShareDocumentsUseCase.Result.Error ->
                shareDocumentsState.emit(ShareDocumentsState.Error)
            ShareDocumentsUseCase.Result.Success ->
                shareDocumentsState.emit(ShareDocumentsState.Success)
        }
    }

    suspend fun onConversationChanged(state: FetchConversationUseCase.Result) {
        when (state) {
            is FetchConversationUseCase.Result.Loaded -> {
                // The wrapper is stored before the company lookup, so it is already set while that
                // lookup suspends.
                conversationWrapper = state.conversationWrapper
                val companyId = state.conversationWrapper.conversation.companyId
                // If the conversation has no company ID, conversationCompany is cleared.
                if (companyId != null) {
                    // The company is fetched inline and is resolved before Loaded is emitted.
                    conversationCompany = fetchCompanyUseCase.fetchCompanyById(companyId)
                } else {
                    conversationCompany = null
                }
                // The plain Conversation is emitted. Screens that need the wrapper or company read
                // the properties set above.
                fetchConversationState.emit(FetchConversationState.Loaded(state.conversationWrapper.conversation))
            }
            // Error, Loading and NotFound leave conversationWrapper and conversationCompany
            // unchanged, so they can still hold the previous conversation's values.
            FetchConversationUseCase.Result.Error ->
                fetchConversationState.emit(FetchConversationState.ShowError)

            FetchConversationUseCase.Result.Loading ->
                fetchConversationState.emit(FetchConversationState.Loading)
            FetchConversationUseCase.Result.NotFound ->
                fetchConversationState.emit(FetchConversationState.NotFound)
        }
    }
}
