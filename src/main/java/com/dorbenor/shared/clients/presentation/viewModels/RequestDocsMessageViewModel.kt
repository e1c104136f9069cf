/*
 * Backs a screen for a request-documents message. It loads a conversation by id, picks out the
 * request whose identifier matches a message id, and shares documents in reply. Results arrive on
 * use-case result flows, which coroutines started here collect and re-emit as screen states on two
 * shared flows. Call fetchConversation before reading requestedDocument, conversationWrapper or
 * conversationCompany.
 */
package com.dorbenor.shared.clients.presentation.viewModels

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class RequestDocsMessageViewModel(
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val fetchAllDocumentsUseCase: FetchAllDocumentsUseCase,
    private val shareDocumentsUseCase: ShareDocumentsUseCase,
    private val teamInfoProvider: TeamLoginInfoProvider
) : ViewModel() {
    
    /**
     * Reading this before a Loaded result has supplied a matching request throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var requestedDocument: RequestDocumentsMessageDTO.RequestedDocument
        private set
    internal var conversationCompany: Company? = null
        private set
    internal var conversationWrapper: ConversationWrapper? = null
        private set
    /**
     * Stored before execute, so that onConversationChanged, which runs later in the collector,
     * looks up the request for the most recent call.
     */
    private lateinit var requestDocMsgId: String
    /**
     * Ensures repeated fetchConversation calls do not stack several collectors, which would handle
     * each result more than once.
     */
    private var conversationCollectorStarted = false
    /**
     * With no replay or buffer, a state emitted while nothing is collecting is dropped rather than
     * kept for a later subscriber.
     */
    private val fetchConversationFlow by lazy { MutableSharedFlow<FetchConversationState>() }
    /**
     * Delegates to the mutable flow, so callers get a read-only view and only this class can emit.
     */
    val fetchConversationState: SharedFlow<FetchConversationState> by ::fetchConversationFlow
    private val shareDocumentsFlow by lazy { MutableSharedFlow<ShareDocumentsState>() }
    val shareDocumentsState: SharedFlow<ShareDocumentsState> by ::shareDocumentsFlow

    init {
        // Started at construction, so share results are observed before shareDocuments is ever
        // called.
        launch {
            shareDocumentsUseCase.result.collect {
                onShareDocumentsStateChange(it)
            }
        }
    }

    sealed class FetchConversationState {
        data class Loaded(val conversation: Conversation) : FetchConversationState()
        data object Loading : FetchConversationState()
        data object Error : FetchConversationState()
        data object NotFound : FetchConversationState()
    }

    sealed class ShareDocumentsState {
        data object Success : ShareDocumentsState()
    }

    suspend fun fetchConversation(conversationId: String, requestDocMsgId: String) {
        this.requestDocMsgId = requestDocMsgId
        // The collector is launched once, before the first execute, so that results from every
        // call reach onConversationChanged.
        if (!conversationCollectorStarted) {
            conversationCollectorStarted = true
            launch {
                fetchConversationUseCase.result.collect { result -> onConversationChanged(result) }
            }
        }
        fetchConversationUseCase.execute(FetchConversationUseCase.Params(conversationId))
    }

    fun getDocsForIds(documentIds: List<String>): List<Document> {
        return fetchAllDocumentsUseCase.fetchDocumentByIds(documentIds, null)
    }

    suspend fun shareDocuments(conversationId: String, documentIds: List<String>, identifier: String) {
        shareDocumentsUseCase.execute(
            ShareDocumentsUseCase.Params(
                conversationId = conversationId,
                documentIds = documentIds,
                identifier = identifier
            )
        )
    }

    fun isCurrentSenderTeam(): Boolean {
        val loggedInTeamId = teamInfoProvider.getTeamId()
        // Before any conversation loads, the right side is null, so this is true only if getTeamId
        // also returns null.
        return loggedInTeamId == conversationWrapper?.conversationHelper?.getCurrentSenderId()
    }
    
    fun getCompanyById(companyId: String): Company? {
        return fetchCompanyUseCase.fetchCompanyById(companyId)
    }

    private suspend fun onShareDocumentsStateChange(it: ShareDocumentsUseCase.Result) {
        // Only Success is forwarded to shareDocumentsState. Every other result is ignored, and
        // observers receive nothing for it.
        when (it) {
            ShareDocumentsUseCase.Result.Success -> {
                shareDocumentsFlow.emit(ShareDocumentsState.Success)
            }
            else -> {}
        }
    }
    
    private suspend fun onConversationChanged(it: FetchConversationUseCase.Result) {
        when (it) {
            FetchConversationUseCase.Result.Error -> {
                fetchConversationFlow.emit(FetchConversationState.Error)
            }
            is FetchConversationUseCase.Result.Loaded -> {
                // The wrapper and company are assigned before Loaded is emitted, so an observer
                // reacting to Loaded reads the current values.
                this.conversationWrapper = it.conversationWrapper
                // A null companyId sets conversationCompany to null, replacing any company from an
                // earlier load.
                conversationCompany = it.conversationWrapper.conversation.companyId?.let { getCompanyById(it) }
                // If no request matches, requestedDocument keeps its earlier value, or stays
                // uninitialised on a first load.
                it.conversationWrapper.conversationHelper.messageState.getRequestByIdentifier(requestDocMsgId)
                    ?.let { request -> requestedDocument = request }
                fetchConversationFlow.emit(FetchConversationState.Loaded(it.conversationWrapper.conversation))
            }
            FetchConversationUseCase.Result.Loading -> {
                fetchConversationFlow.emit(FetchConversationState.Loading)
            }
            FetchConversationUseCase.Result.NotFound -> {
                fetchConversationFlow.emit(FetchConversationState.NotFound)
            }
        }
    }
}
