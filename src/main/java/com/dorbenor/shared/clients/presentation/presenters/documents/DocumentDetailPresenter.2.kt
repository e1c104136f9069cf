package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentUploadStatus
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.filterOpenReminders
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.DocTaxExportState
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.DocumentReminderState
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.DocumentShareState
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.DownloadPagesState
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel.RemoveTaxExportState
import com.dorbenor.shared.clients.util.ActionHandler
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.dynamicActions.DynamicActionProvider
import io.dorbenor.shared.http.taxes.ExportError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class DocumentDetailPresenter(
    val viewModel: DocumentDetailViewModel,
    val isNavigationAllowed: Boolean,
    var actionId: String?,
    val reminderId: String,
    val dynamicActionProvider: DynamicActionProvider
) : Presenter(), ActionHandler.ActionListener {

    var deleteDocJob: Job? = null

    /**
     * The delete job is cancelled before the reference is cleared, so a delete still running does
     * not outlive the presenter.
     */
    override fun destroy() {
        super.destroy()
        deleteDocJob?.cancel()
        deleteDocJob = null
    }

    /**
     * Each download state maps to one detail view state. The not-ready, no-network and
     * unknown-failure cases all surface as ShowError with different messages, and unlisted states
     * emit nothing.
     */
    suspend fun onDownloadPageState(state: DownloadPagesState) {
        when (state) {
            is DownloadPagesState.Loaded -> docDetailState.emit(DocumentDetailViewState.ShowCameraEditView(state.documentId, state.localPages))
            is DownloadPagesState.ShowError -> docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            is DownloadPagesState.ShowLoading -> docDetailState.emit(DocumentDetailViewState.ShowLoading)
            is DownloadPagesState.ShowNoNetwork -> docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            is DownloadPagesState.ShowNotReady -> docDetailState.emit(
                DocumentDetailViewState.ShowError(
                    StringResourceHelper.getString(
                        StringConstants.key_doc_not_ready
                    )
                )
            )
            else -> {
                // no-op
            }
        }
    }

    suspend fun onRemoveTaxExportState(state: RemoveTaxExportState) {
        when (state) {
            RemoveTaxExportState.ShowError -> {
                docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            RemoveTaxExportState.ShowNoNetwork -> {
                docDetailState.emit(DocumentDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            }
            // Success emits nothing; the view is updated only on failure.
            RemoveTaxExportState.ShowSuccess -> {
                // no-op
            }
        }
    }

    suspend fun onDocExportState(state: DocTaxExportState) {
        when (state) {
            is DocTaxExportState.ShowComplete -> docTaxExportViewState.emit(DocTaxExportViewState.ShowComplete)
            is DocTaxExportState.ShowCompletedWithError -> docTaxExportViewState.emit(DocTaxExportViewState.ShowCompletedWithError(getErrorMessage(state.error)))
            is DocTaxExportState.ShowNoNetwork -> docTaxExportViewState.emit(DocTaxExportViewState.ShowErrorToast(state.msgKey))
            is DocTaxExportState.ShowLoading -> docTaxExportViewState.emit(DocTaxExportViewState.ShowLoading)
            else -> {
                // no-op
            }
        }
    }

    suspend fun onReminderState(state: DocumentReminderState) {
        when (state) {
            is DocumentReminderState.Loaded -> {
                // Only open reminders reach the metadata view.
                docMetaDataViewState.emit(DocMetaDataViewState.ShowReminders(state.reminders.filterOpenReminders()))
            }
            else -> {
                // no-op
            }
        }
    }

    suspend fun onConversationState(state: DocumentShareState) {
        when (state) {
            is DocumentShareState.Loaded -> {
                docMetaDataViewState.emit(DocMetaDataViewState.ShowShareInfo(state.linkShared, state.conversations))
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Both storage-full errors share one message, as do Unknown and Network. Any other value,
     * including null, gives null.
     */
    fun getErrorMessage(errorType: ExportError?): String? = when (errorType) {
        ExportError.Authentication -> StringResourceHelper.getString(SharedKeys.export_err_auth)
        ExportError.Path -> StringResourceHelper.getString(SharedKeys.export_err_path)
        ExportError.ExternalStorageFull,
        ExportError.DeviceStorageFull -> StringResourceHelper.getString(SharedKeys.export_err_size)
        ExportError.Unknown, ExportError.Network -> StringResourceHelper.getString(SharedKeys.export_err_unknown)
        else -> null
    }

    suspend fun onDocumentLoaded(document: Document) {
        docDetailState.emit(DocumentDetailViewState.ShowDocument(document, getAvailableFeatures(), getDocumentTypeSchemeDTO(document)))
        handleProcessingPanel()
        handleDynamicActionVisibility()
        // A pending action runs only after the document, processing panel and dynamic actions have
        // been emitted. It runs again on every later load while actionId is still set.
        actionId?.let { handleAction(it, reminderId) }
    }

    /**
     * Arguments are positional and must follow the AvailableFeatures constructor order. Previous
     * and next are offered only when navigation is allowed and a neighbouring document exists.
     */
    fun getAvailableFeatures() = AvailableFeatures(
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_TAGS),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_TYPE),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_CONTACTS),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_NOTE),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.EDIT_DORBENOR_BOX),
        DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.DynamicActions.REMINDER),
        isNavigationAllowed && viewModel.hasPreviousDoc(),
        isNavigationAllowed && viewModel.hasNextDoc()
    )

    suspend fun handleProcessingPanel() {
        val uploadStatus = DocumentActionRuleProvider.getUploadStatus(viewModel.currentDocument)
        when (uploadStatus) {
            DocumentUploadStatus.ANALYSED -> {
                processingPanelViewState.emit(ProcessingPanelViewState.Done(viewModel.currentDocument))
            }
            DocumentUploadStatus.ANALYSING -> {
                processingPanelViewState.emit(ProcessingPanelViewState.ShowAnalyzing)
            }
            DocumentUploadStatus.UPLOADING -> {
                processingPanelViewState.emit(ProcessingPanelViewState.ShowUploading)
            }
            // A failed upload shows the same pending panel as one not yet started. Statuses not
            // listed emit nothing, so the panel keeps its last state.
            DocumentUploadStatus.UPLOAD_PENDING,
            DocumentUploadStatus.UPLOAD_FAILED
            -> {
                processingPanelViewState.emit(ProcessingPanelViewState.ShowUploadPending)
            }
            else -> {
                // no op
            }
        }
    }

    suspend fun handleDynamicActionVisibility() {
        // Dynamic actions are only offered once the document has left the upload stages
        val isUploadOngoing = arrayOf(
            DocumentUploadStatus.UPLOADING,
            DocumentUploadStatus.UPLOAD_PENDING,
            DocumentUploadStatus.UPLOAD_FAILED
        ).contains(DocumentActionRuleProvider.getUploadStatus(viewModel.currentDocument))
        // Actions are built only for an initialized view model whose document is past the upload
        // stages; every other case hides the buttons. Creation runs on the IO dispatcher, and the
        // result is pushed from the execute callback with tryEmit rather than the suspending emit.
        if (viewModel.isInitialized && !isUploadOngoing) {
            withContext(Dispatchers.IO) {
                dynamicActionProvider.createActions(viewModel.currentDocument.toDTO())
                    .execute { actions ->
                        dynamicActionsViewState.tryEmit(DynamicActionsViewState.ShowActionButtons(actions))
                    }
            }
        } else {
            dynamicActionsViewState.emit(DynamicActionsViewState.HideActionButtons)
        }
    }

}
