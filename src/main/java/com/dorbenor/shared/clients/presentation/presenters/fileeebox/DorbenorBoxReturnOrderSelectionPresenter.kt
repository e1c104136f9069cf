/*
 * Presents a choice between the most recent and the oldest document when returning a box. On view
 * creation it asks the view model for removal documents for the selected ids. The answer comes
 * back through the view model's returnDorbenorBoxState, which the init block collects and maps to
 * a view state on a shared flow. Click handlers flip isRecentSelected and re-emit the same two
 * documents. The click handlers and getOrderedDocuments read lateinit fields that are set only
 * after a successful document result, so they must not run before one arrives.
 */
package com.dorbenor.shared.clients.presentation.presenters.fileeebox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxRemovalHistory
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DorbenorBoxReturnOrderSelectionPresenter(
    scope: CoroutineScope,
    private val viewModel: BoxDetailViewModel,
    var selectedDocuments: List<String>,
) : Presenter(scope) {

    /**
     * The flow is created with no replay, so any state emitted while nothing collects
     * getScreenState is lost.
     */
    private val screenState: MutableSharedFlow<ReturnOrderSelectionViewState> by lazy {
        MutableSharedFlow()
    }

    /**
     * These three fields are assigned only in the ShowDocumentsSuccessful branch; reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var documents: List<Document>
    lateinit var recentDocument: Document
    lateinit var oldestDocument: Document
 /**
  * This value is sent with the document request and copied into every ShowDocuments state.
  */
 var isRecentSelected: Boolean = true


    init {
        scope.launch {
            viewModel.returnDorbenorBoxState.collect {
                onReturnDorbenorBoxState(it)
            }
        }
    }

    fun getScreenState(): SharedFlow<ReturnOrderSelectionViewState> = screenState

    override fun onViewCreated() {
        super.onViewCreated()
        launchDefault(scope) {
            // The result arrives through returnDorbenorBoxState, which the init block collects, not
            // as a return value.
            viewModel.getDocumentsForRemoval(selectedDocuments, isRecentSelected)
        }
    }

    fun onRecentDocumentClick() {
        // The flag is changed and a state is emitted only when the selection actually changes, so
        // repeated clicks on the same option emit nothing.
        if (isRecentSelected.not()) {
            isRecentSelected = true
            scope.launch {
                screenState.emit(ReturnOrderSelectionViewState.ShowDocuments(recentDocument, oldestDocument, isRecentSelected))
            }
        }
    }

    fun onOldestDocumentClick() {
        if (isRecentSelected) {
            isRecentSelected = false
            scope.launch {
                screenState.emit(ReturnOrderSelectionViewState.ShowDocuments(recentDocument, oldestDocument, isRecentSelected))
            }
        }
    }

    fun getOrderedDocuments(): List<Document> {
        return documents
    }

    private suspend fun onReturnDorbenorBoxState(returnDorbenorBoxState: BoxDetailViewModel.ReturnDorbenorBoxState) {
        val state = when (returnDorbenorBoxState) {
            is BoxDetailViewModel.ReturnDorbenorBoxState.ShowDocumentsSuccessful -> {
                documents = returnDorbenorBoxState.result
                // The result is taken as ordered newest first, so first() gives the recent
                // document and last() the oldest. An empty result makes first() throw, and with a
                // single document both fields hold the same one.
                recentDocument = returnDorbenorBoxState.result.first()
                oldestDocument = returnDorbenorBoxState.result.last()
                ReturnOrderSelectionViewState.ShowDocuments(recentDocument, oldestDocument, isRecentSelected)
            }
            is BoxDetailViewModel.ReturnDorbenorBoxState.ShowNotFound -> ReturnOrderSelectionViewState.NotFound
            is BoxDetailViewModel.ReturnDorbenorBoxState.ShowError -> ReturnOrderSelectionViewState.Error(returnDorbenorBoxState.msgString!!)
            is BoxDetailViewModel.ReturnDorbenorBoxState.ShowRemovalHistorySuccessful -> ReturnOrderSelectionViewState.ShowRemovalHistory(returnDorbenorBoxState.result)
        }
        screenState.emit(state)
    }

    sealed class ReturnOrderSelectionViewState{
        data class ShowRemovalHistory(val history: List<BoxRemovalHistory>) : ReturnOrderSelectionViewState()
        data class Error(val errorMsg:String):ReturnOrderSelectionViewState()
        data class ShowDocuments(val recentDocument: Document, val oldestDocument: Document,  val isRecentSelected: Boolean):ReturnOrderSelectionViewState()
        data object NotFound : ReturnOrderSelectionViewState()
    }
}
