package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.util.ActionHandler
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.dynamicActions.DynamicActionConditionService
import io.dorbenor.shared.domain.dynamicActions.DynamicActionHandlerAsyncProvider
import io.dorbenor.shared.domain.dynamicActions.DynamicActionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DocumentDetailPresenter(
    scope: CoroutineScope,
    val viewModel: DocumentDetailViewModel,
    documentId: String,
    val isNavigationAllowed: Boolean,
    private var actionId: String? = null,
    private val reminderId: String? = null,
    private val dynamicActionProvider: DynamicActionProvider,
    private val dynamicActionHandlerAsyncProvider: DynamicActionHandlerAsyncProvider,
    private val conditionService: DynamicActionConditionService,
) : Presenter(scope), ActionHandler.ActionListener {

    /**
     * With no replay or buffer, emit() suspends until every current collector takes the value, and
     * values emitted while nothing collects are lost. The same holds for the flows below; lazy
     * creates each one on first access.
     */
    val editDocState by lazy { MutableSharedFlow<EditDocViewState>() }
    val docDetailState by lazy { MutableSharedFlow<DocumentDetailViewState>() }
    val processingPanelViewState by lazy { MutableSharedFlow<ProcessingPanelViewState>() }
    val dynamicActionsViewState by lazy { MutableSharedFlow<DynamicActionsViewState>() }
    val docTaxExportViewState by lazy { MutableSharedFlow<DocTaxExportViewState>() }
    val docMetaDataViewState by lazy { MutableSharedFlow<DocMetaDataViewState>() }
    private val TRANSIT_DELAY = 500L
    /**
     * The _2 properties hand out these flows as read-only SharedFlow, so collectors cannot emit
     * into them.
     */
    val docDetailState_2: SharedFlow<DocumentDetailViewState>
        get() = docDetailState

    val editDocState_2: SharedFlow<EditDocViewState>
        get() = editDocState

    val processingPanelViewState_2: SharedFlow<ProcessingPanelViewState> get() = processingPanelViewState

    val dynamicActionsViewState_2: SharedFlow<DynamicActionsViewState> get() = dynamicActionsViewState

    val docTaxExportViewState_2: SharedFlow<DocTaxExportViewState> get() = docTaxExportViewState

    val docMetaDataViewState_2: SharedFlow<DocMetaDataViewState> get() = docMetaDataViewState

    private var deleteDocJob: Job? = null

    init {
        // The document id is set before any collector starts, so the view model already has it
        // when the first states arrive.
        viewModel.currentDocumentId = documentId
        // Each collector runs until the presenter's scope is cancelled.
        scope.launch { viewModel.fetchDocumentState_2.collect(::onFetchDocumentState) }
        scope.launch { viewModel.downloadPageState_2.collect(::onDownloadPageState) }
        scope.launch { viewModel.docExportState.collect(::onDocExportState) }
        scope.launch { viewModel.removeTaxExportState.collect(::onRemoveTaxJobState) }
        scope.launch { viewModel.docReminderState.collect(::onDocReminderState) }
        scope.launch { viewModel.docShareState.collect(::onDocShareState) }
    }

    /**
     * Suspends while docDetailState waits for its collectors to receive the message.
     */
    suspend fun onDeleteState(state: DocumentDetailViewModel.DeleteDocumentState) {
        when (state) {
            DocumentDetailViewModel.DeleteDocumentState.ShowError -> {
                docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
            }
            DocumentDetailViewModel.DeleteDocumentState.ShowSuccess -> {
                docDetailState.emit(
                    DocumentDetailViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_document_has_been_deleted)
                    )
                )
            }
            else -> {
            }
        }
        // Every delete state, including the ones ignored above, cancels the pending delete job and
        // clears the reference.
        deleteDocJob?.cancel()
        deleteDocJob = null
    }

    suspend fun onFetchDocumentState(state: DocumentDetailViewModel.FetchDocumentState) {
        when (state) {
            is DocumentDetailViewModel.FetchDocumentState.ShowLoading -> {
                docDetailState.emit(DocumentDetailViewState.ShowLoading)
            }
            is DocumentDetailViewModel.FetchDocumentState.ShowError -> {
                docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            is DocumentDetailViewModel.FetchDocumentState.NotFound -> {
                // A document that can no longer be found is handled the same way as a finished
                // delete.
                handleDeleteComplete()
            }
            is DocumentDetailViewModel.FetchDocumentState.Loaded -> {
                onDocumentLoaded(state.document)
            }
        }
    }
}
