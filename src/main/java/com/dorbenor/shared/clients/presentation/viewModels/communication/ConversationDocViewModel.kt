/*
 * Presents one conversation's shared documents on top of the general documents screen logic, and
 * handles sharing and removing documents. Results from the fetch, remove and share use cases are
 * collected from construction onward. Each result is mapped to a screen-level state and re-emitted
 * on a private shared flow that callers read through the getters at the end. A loaded conversation
 * is stored, and the documents use case is pointed at it and run. Its company is then resolved.
 * `fetchConversation` has to succeed before `markConversationAsRead` and `isCurrentSenderTeam`
 * have a conversation to act on.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDeletedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import com.dorbenor.shared.clients.domain.documents.PermanentlyDeleteDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.RestoreDeletedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.withContext

/**
 * The same `fetchConversationDocUseCase` instance is handed to `DocumentsViewModel` as its first
 * argument. So the conversation and ids set on it here configure the use case the parent was built
 * with.
 */
class ConversationDocViewModel constructor(
    private val fetchConversationDocUseCase: FetchConversationDocumentsUseCase,
    private val removeSharedDocumentsUseCase: RemoveSharedDocumentsUseCase,
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val markConversationReadUseCase: MarkConversationReadUseCase,
    private val shareDocumentsUseCase: ShareDocumentsUseCase,
    private val teamInfoProvider: TeamLoginInfoProvider,
    deleteDocumentUseCase: DeleteDocumentUseCase,
    fetchTagByIdUseCase: FetchTagByIdUseCase,
    fetchCompanyUseCase: FetchCompanyUseCase,
    fetchDorbenorBoxUseCase: FetchDorbenorBoxUseCase,
    fetchSearchSuggestionsUseCase: FetchSearchSuggestionsUseCase,
    documentSearchUseCase: DocumentSearchUseCase,
    searchHistoryUseCase: SearchHistoryUseCase,
    representationStyleProvider: RepresentationStyleProvider,
    fetchDeletedDocumentsUseCase: FetchDeletedDocumentsUseCase,
    permanentlyDeleteDocumentsUseCase: PermanentlyDeleteDocumentsUseCase,
    restoreDeletedDocumentsUseCase: RestoreDeletedDocumentsUseCase

) : DocumentsViewModel(
    fetchConversationDocUseCase,
    fetchSearchSuggestionsUseCase,
    documentSearchUseCase,
    representationStyleProvider,
    deleteDocumentUseCase,
    searchHistoryUseCase,
    fetchTagByIdUseCase,
    fetchCompanyUseCase,
    fetchDorbenorBoxUseCase,
    fetchDeletedDocumentsUseCase,
    permanentlyDeleteDocumentsUseCase,
    restoreDeletedDocumentsUseCase,
) {

    /**
     * These flows have the default replay of zero, so a state emitted while nobody collects is
     * lost and a late subscriber never sees earlier states. While a subscriber is attached, `emit`
     * suspends until it is received.
     */
    private val removeSharedDocState by lazy { MutableSharedFlow<RemoveSharedDocsState>() }
    private val fetchConversationState by lazy { MutableSharedFlow<FetchConversationState>() }
    private val sharedDocumentState by lazy { MutableSharedFlow<SharedDocumentState>() }

    /**
     * Assigned only in the `Loaded` branch of `onFetchConversationStateChanged`, and null until
     * the first conversation loads.
     */
    var conversationWrapper: ConversationWrapper? = null
        private set
    var conversationCompany: Company? = null
        private set

    /**
     * The setter is private, so outside code can change only the set's contents.
     */
    var preSelectedDocuments: HashSet<Document> = HashSet()
        private set

    /**
     * The three collectors start when the object is built, so they are in place before any
     * `execute` call below.
     */
    init {
        launch {
            removeSharedDocumentsUseCase.result.collect { onRemoveDocStateChanged(it) }
        }
        launch {
            // Only the latest result after one second with no new result is handled. For example,
            // `Loading` followed by `Loaded` 200 ms later yields a single `Loaded`, and `Loading`
            // is never emitted.
            fetchConversationUseCase.result
                .debounce(1000)
                .collect { onFetchConversationStateChanged(it) }
        }
        launch {
            shareDocumentsUseCase.result
                .collect { onSharedDocumentStateChange(it) }
        }
    }


    /**
     * Maps each use case result one-to-one onto a screen state.
     */
    private suspend fun onRemoveDocStateChanged(state: RemoveSharedDocumentsUseCase.Result) {
        val value = when (state) {
            RemoveSharedDocumentsUseCase.Result.Error -> RemoveSharedDocsState.Error
            RemoveSharedDocumentsUseCase.Result.NotAllRemovedError -> RemoveSharedDocsState.ShowNotAllRemovedError
            RemoveSharedDocumentsUseCase.Result.Removing -> RemoveSharedDocsState.Removing
            RemoveSharedDocumentsUseCase.Result.Success -> RemoveSharedDocsState.Removed
        }
        removeSharedDocState.emit(value)
    }

    private suspend fun onFetchConversationStateChanged(state: FetchConversationUseCase.Result) {

        val newState = when (state) {

            FetchConversationUseCase.Result.Error -> FetchConversationState.Error
            is FetchConversationUseCase.Result.Loaded -> {
                // The wrapper is stored before the documents fetch and company lookup, so they and
                // later callers see the new conversation.
                conversationWrapper = state.conversationWrapper
                val helper = state.conversationWrapper.conversationHelper
                // The conversation and its shared document ids are set on the use case before
                // `execute` runs.
                fetchConversationDocUseCase.conversation =
                    state.conversationWrapper.conversation
                fetchConversationDocUseCase.sharedDocIds= helper.documentIds
                // The fetch runs on `Dispatchers.Default`. Because this call suspends until it
                // finishes, `Loaded` is emitted only after the documents are fetched.
                withContext(Dispatchers.Default) {
                    fetchConversationDocUseCase.execute()
                }
                // Stays null when the conversation has no `companyId`.
                conversationCompany =
                    conversationWrapper?.conversation?.companyId?.let { getCompanyById(it) }

                FetchConversationState.Loaded(state.conversationWrapper)
            }

            FetchConversationUseCase.Result.Loading -> FetchConversationState.Loading
            FetchConversationUseCase.Result.NotFound -> FetchConversationState.NotFound
        }
        // Every branch, including `Loaded`, reaches the screen only through this emit.
        fetchConversationState.emit(newState)
    }

    private suspend fun onSharedDocumentStateChange(state: ShareDocumentsUseCase.Result) {
        val newState = when (state) {
            ShareDocumentsUseCase.Result.Error -> SharedDocumentState.ShowError
            ShareDocumentsUseCase.Result.Success -> SharedDocumentState.ShowSuccess
        }
        sharedDocumentState.emit(newState)
    }

    /**
     * Nothing is returned here. The outcome arrives through the debounced collector started in
     * `init`.
     */
    suspend fun fetchConversation(conversationId: String) {
        fetchConversationUseCase.execute(
            FetchConversationUseCase.Params(conversationId)
        )
    }


    /**
     * The optional `identifier` is passed to the use case unchanged. The result comes back through
     * `onSharedDocumentStateChange`.
     */
    suspend fun shareDocuments(
        conversationId: String,
        documentIds: List<String>,
        identifier: String?
    ) {
        shareDocumentsUseCase.execute(
            ShareDocumentsUseCase.Params(conversationId, documentIds, identifier)
        )
    }

    /**
     * Does nothing when no conversation is loaded or it has no DTO. The helper is read from the
     * same stored wrapper.
     */
    suspend fun markConversationAsRead() {
        conversationWrapper?.conversationDTO?.let {
            markConversationReadUseCase.execute(
                conversationDTO = it, helper = conversationWrapper!!.conversationHelper
            )
        }
    }

    /**
     * With no conversation loaded, the left side is null, so the result is false unless
     * `getTeamId` also returns null.
     */
    fun isCurrentSenderTeam(): Boolean {
        return conversationWrapper?.conversationHelper?.getCurrentSenderId() == teamInfoProvider.getTeamId()
    }

    /**
     * Runs synchronously on the caller's thread and passes null as the second argument.
     */
    fun getDocumentsForIds(documentIds: List<String>): List<Document> {
        return fetchConversationDocUseCase.fetchDocumentByIds(documentIds, null)
    }

    /**
     * After the parent's cleanup, each of the four use cases this class drives is cleaned up.
     */
    override fun onCleared() {
        super.onCleared()
        fetchConversationDocUseCase.cleanUp()
        removeSharedDocumentsUseCase.cleanUp()
        fetchConversationUseCase.cleanUp()
        shareDocumentsUseCase.cleanUp()
    }

    /**
     * States for loading a conversation. `Loaded` carries the wrapper that was stored.
     */
    sealed class FetchConversationState {
        object Error : FetchConversationState()
        data class Loaded(val conversation: ConversationWrapper) : FetchConversationState()
        object Loading : FetchConversationState()
        object NotFound : FetchConversationState()


    }

    /**
     * Outcome of a share request. There is no in-progress state.
     */
    sealed class SharedDocumentState {
        data object ShowError : SharedDocumentState()
        data object ShowSuccess : SharedDocumentState()

    }

    /**
     * States for removing shared documents. `ShowNotAllRemovedError` marks a partial removal.
     */
    sealed class RemoveSharedDocsState {
        object Error : RemoveSharedDocsState()
        object ShowNotAllRemovedError : RemoveSharedDocsState()
        object Removing : RemoveSharedDocsState()
        object Removed : RemoveSharedDocsState()
    }


    // Read-only views of the state flows
    fun getRemoveSharedDocsState(): SharedFlow<RemoveSharedDocsState> {
        return removeSharedDocState
    }

    /**
     * Exposes the flow typed as read-only `SharedFlow`, so callers cannot emit into it through
     * this type.
     */
    fun getFetchConversationState(): SharedFlow<FetchConversationState> {
        return fetchConversationState
    }

    /**
     * Same pattern for share results. Collect it before sharing, since results are not replayed.
     */
    fun getSharedDocumentState(): SharedFlow<SharedDocumentState> {
        return sharedDocumentState
    }
}
