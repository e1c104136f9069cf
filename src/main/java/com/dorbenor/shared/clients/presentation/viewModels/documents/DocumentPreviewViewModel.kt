/*
 * Turns the results of a document-fetch use case into screen states for a document preview.
 * Calling fetchDocument starts the use case. Its results arrive on the use case's result flow,
 * which the init block collects from construction onward. onFetchDocumentResult maps each result
 * to a FetchDocumentState and emits it on fetchDocumentState.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

public class DocumentPreviewViewModel(
    private val fetchDocByIdUseCase: FetchDocByIdUseCase,
    private val fetchDocumentUseCase: FetchDocumentUseCase,
) : ViewModel() {

    /**
     * Created with no replay or buffer, so a state emitted while nothing collects is dropped, and
     * emit suspends until current collectors receive it.
     */
    private val _fetchDocumentState by lazy { MutableSharedFlow<FetchDocumentState>() }
    public val fetchDocumentState: SharedFlow<FetchDocumentState> get() = _fetchDocumentState

    init {
        launch { fetchDocumentUseCase.result.collect { onFetchDocumentResult(it) } }
    }

    public suspend fun fetchDocument(documentId: String) {
        // The outcome is not returned here; it reaches observers only through the collection
        // started in init.
        fetchDocumentUseCase.execute(FetchDocumentUseCase.Params(documentId))
    }

    public suspend fun onFetchDocumentResult(state: FetchDocumentUseCase.Result) {
        // Maps one result to one state; for example Result.NotFound("a1") becomes NotFound("a1"),
        // keeping the id.
        val newState = when (state) {
            is FetchDocumentUseCase.Result.Loading ->
                FetchDocumentState.ShowLoading
            is FetchDocumentUseCase.Result.Loaded ->
                FetchDocumentState.Loaded(state.document)
            is FetchDocumentUseCase.Result.NotFound ->
                FetchDocumentState.NotFound(state.documentId)
            is FetchDocumentUseCase.Result.Error ->
                FetchDocumentState.ShowError
        }
        _fetchDocumentState.emit(newState)
    }

    override fun onCleared() {
        super.onCleared()
        // Cleans up the use case once the view model is cleared.
        fetchDocumentUseCase.cleanUp()
    }

    public sealed class FetchDocumentState {
        public object ShowLoading : FetchDocumentState()
        public object ShowError : FetchDocumentState()
        public data class Loaded(val document: Document) : FetchDocumentState()
        public data class NotFound(val documentId: String) : FetchDocumentState()
    }
}
