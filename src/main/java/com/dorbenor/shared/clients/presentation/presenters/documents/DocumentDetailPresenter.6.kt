package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.util.ActionHandler
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.launch

class DocumentDetailPresenter(
    val viewModel: DocumentDetailViewModel,
) : Presenter(), ActionHandler.ActionListener

{

    fun onBoxInfoClick() {
        // Until the view model is initialized, currentDocument must not be read, so the click is
        // dropped rather than queued.
        if (!viewModel.isInitialized) return

        scope.launch {
            if (canEditDocumentWithMessage()) {
                // The document is read after the suspend check, so the dialog gets the fId and
                // boxId current at emit time.
                val currentDocument = viewModel.currentDocument
                editDocState.emit(
                    EditDocViewState.ShowDorbenorBoxSelectionDialog(
                        currentDocument.fId,
                        currentDocument.boxId,
                    )
                )
            }
        }
    }

    fun onPrintClick() {
        if (!viewModel.isInitialized) return
        scope.launch {
            // Print and download use the same export check, and the state is emitted only when
            // that check passes.
            if(canExportDocumentWithMessage())
                docDetailState.emit(DocumentDetailViewState.InitiatePrint(viewModel.currentDocumentId))
        }
    }

    fun onDownloadClick() {
        if (!viewModel.isInitialized) return
        scope.launch {
            if (canExportDocumentWithMessage())
                docDetailState.emit(DocumentDetailViewState.InitiateDownload(viewModel.currentDocumentId))
        }
    }

    fun onEditPagesClick(userAgent: String) {
        if (!viewModel.isInitialized) return
        // The permission is checked once, synchronously, before any coroutine starts. Permission
        // states not listed below fall through and do nothing.
        when(DocumentActionRuleProvider.canEditPages(viewModel.currentDocument)) {
            DocumentActionRuleProvider.ActionPermissionState.DeniedPermission ->
                scope.launch {
                    editDocState.emit(
                        EditDocViewState.ShowError(
                            StringResourceHelper.getString(SharedKeys.key_document_share_denied)
                        )
                    )
                }
            DocumentActionRuleProvider.ActionPermissionState.DeniedLicense ->
                scope.launch {
                    editDocState.emit(EditDocViewState.ShowLicenseError)
                }
            // Both upload states show the same edit-locked message.
            DocumentActionRuleProvider.ActionPermissionState.DeniedUploading,
            DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending ->
                scope.launch {
                    editDocState.emit(
                        EditDocViewState.ShowError(
                            StringResourceHelper.getString(SharedKeys.key_document_edit_locked)
                        )
                    )
                }
            // Page download runs off the main scope via the IO launcher
            DocumentActionRuleProvider.ActionPermissionState.Allowed ->
                launchIO(scope) { viewModel.downloadPages(userAgent) }
            else -> {}
        }
    }

    fun onDeleteClick() {
        handleDeleteAction()
    }

    fun onShareClick() {
        handleShareAction()
    }
}
