/*
 * Converts the view model's document-fetch states into screen states for a document preview. When
 * the view is created, the presenter starts fetching documentId through launchDefault and, in a
 * separate job, collects fetchDocumentState. Each state is mapped to a DocPreviewViewState and
 * emitted on a shared flow that the view reads through getScreenState. Error states carry
 * localized text looked up by key.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentPreviewViewModel
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentPreviewViewModel.FetchDocumentState
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DocumentPreviewPresenter(
    val documentId: String,
    private val viewModel: DocumentPreviewViewModel,
    scope: CoroutineScope
) : Presenter(scope) {

    /**
     * With no replay or buffer, a state emitted while no one collects is dropped, and otherwise
     * emit suspends until every collector takes it.
     */
    private val screenState: MutableSharedFlow<DocPreviewViewState> by lazy { MutableSharedFlow() }
    fun getScreenState() = screenState as SharedFlow<DocPreviewViewState>
    private var stateJob: Job? = null

    override fun onViewCreated() {
        super.onViewCreated()
        scope.launchDefault { viewModel.fetchDocument(documentId) }
        // Cancelling the old collector first means a repeated onViewCreated leaves only one
        // collector, instead of two that would emit every state twice.
        stateJob?.cancel()
        stateJob = scope.launch { viewModel.fetchDocumentState.collect { onFetchDocumentState(it) } }
    }

    suspend fun onFetchDocumentState(state: FetchDocumentState) {
        when (state) {
            is FetchDocumentState.Loaded -> {
                screenState.emit(DocPreviewViewState.ShowDocument(state.document))
            }
            FetchDocumentState.ShowError -> {
                screenState.emit(
                    DocPreviewViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                    )
                )
            }
            FetchDocumentState.ShowLoading -> screenState.emit(DocPreviewViewState.ShowProgress)
            is FetchDocumentState.NotFound -> {
                screenState.emit(
                    DocPreviewViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_document_not_found)
                    )
                )
            }
            else -> {}
        }
    }

    sealed class DocPreviewViewState {
        object ShowProgress : DocPreviewViewState()
        object DismissView : DocPreviewViewState()
        /**
         * The value is text already resolved by StringResourceHelper, not the key itself.
         */
        data class ShowError(val msgKey: String) : DocPreviewViewState()
        data class ShowDocument(
            val document: Document
        ) : DocPreviewViewState()
    }
}
