package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.util.ActionHandler
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.launch

/**
 * Turns permission states for the current document into view states on editDocState. Each denied
 * state emits exactly one view state and yields false. Any other state emits nothing and yields
 * true.
 */
class DocumentDetailPresenter(val viewModel: DocumentDetailViewModel) :
    Presenter(),
    ActionHandler.ActionListener {

    /**
     * If the document can be edited, this function returns `true`, else false.
     * Based on [rule] we either emit:
     *  - View state for error display for the case the license doesn't permit that action
     *  - View state for error display for the case the permissions in the share don't permit that action
     *  - View state for warning display when upload is still pending on this document
     *
     * view state depends on [DocumentActionRuleProvider.ActionPermissionState].
     */
    suspend fun canEditDocumentWithMessage(
        rule: (document: Document) -> DocumentActionRuleProvider.ActionPermissionState = DocumentActionRuleProvider::canEdit
    ): Boolean = when (rule(viewModel.currentDocument)) {
        DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> {
            editDocState.emit(EditDocViewState.ShowLicenseError)
            false
        }
        DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> {
            val sharingUserName = viewModel.currentDocument.owner?.name
            // An owner name that is null or empty falls back to the generic "edit forbidden" text,
            // so the formatted message never shows a blank name.
            if (sharingUserName.isNullOrEmpty()) {
                editDocState.emit(
                    EditDocViewState.ShowSnackBarWithAction(
                        StringResourceHelper.getString(SharedKeys.key_document_edit_forbidden)
                    )
                )
            } else {
                editDocState.emit(
                    EditDocViewState.ShowSnackBarWithAction(
                        StringResourceHelper.getFormatted(
                            StringConstants.key_shared_doc_warning_msg, arrayOf(sharingUserName)
                        )
                    )
                )
            }
            false
        }
        // A pending upload and an upload in progress both lock editing and show the same message.
        DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending, DocumentActionRuleProvider.ActionPermissionState.DeniedUploading -> {
            editDocState.emit(
                EditDocViewState.ShowSnackBarWithAction(
                    StringResourceHelper.getString(SharedKeys.key_document_edit_locked)
                )
            )
            false
        }
        else -> true
    }

    /**
     * If the document can be exported, this function returns `true`, else false.
     * Based on [DocumentActionRuleProvider.canDownload] we either emit:
     *  - View state for error display for the case the license doesn't permit that action
     *  - View state for error display for the case the permissions in the share don't permit that action
     *  - View state for error display when upload is still pending on this document
     *
     * view state depends on [DocumentActionRuleProvider.ActionPermissionState].
     */
    suspend fun canExportDocumentWithMessage() =
        when (DocumentActionRuleProvider.canDownload(viewModel.currentDocument)) {
            DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> {
                editDocState.emit(EditDocViewState.ShowLicenseError)
                false
            }
            // Export denial uses ShowError, unlike edit denial, which uses a snackbar with an
            // action.
            DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> {
                editDocState.emit(
                    EditDocViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_document_share_denied)
                    )
                )
                false
            }
            DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending, DocumentActionRuleProvider.ActionPermissionState.DeniedUploading -> {
                editDocState.emit(
                    EditDocViewState.ShowError(
                        StringResourceHelper.getString(StringConstants.key_doc_not_ready)
                    )
                )
                false
            }
            else -> true
        }

    fun onTitleClick() {
        // Returns before launching so that currentDocument and currentDocumentId are only read
        // once the view model is initialized.
        if (!viewModel.isInitialized) return
        scope.launch {
            // The check runs inside the coroutine because it suspends while emitting the denial
            // state. The edit view is only emitted when the check returns true.
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditTitleView(viewModel.currentDocumentId))
            }
        }
    }

    fun onTitleLongClick() {
        scope.launch {
            editDocState.emit(EditDocViewState.CopyTitleToClipboard(viewModel.currentDocument.title))
        }
    }

    fun onCopyIdClick() {
        scope.launch {
            editDocState.emit(EditDocViewState.CopyIdToClipboard(viewModel.currentDocument.fId))
        }
    }

    fun onNoteClick() {
        // Same initialization guard as onTitleClick, for the same reason.
        if (!viewModel.isInitialized) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditNoteView(viewModel.currentDocumentId))
            }
        }
    }
}
