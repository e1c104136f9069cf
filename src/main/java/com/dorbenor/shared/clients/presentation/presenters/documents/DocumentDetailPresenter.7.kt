package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider.ActionPermissionState
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.provider.MemoryCacheProvider
import com.dorbenor.shared.clients.util.ActionHandler
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.limit.licences.FeatureLicenses
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each handler launches in scope and reports its result only by emitting an EditDocViewState;
 * handlers other than share return at once while the view model is not initialized.
 */
class DocumentDetailPresenter(val viewModel: DocumentDetailViewModel) : Presenter(), ActionHandler.ActionListener {

    var deleteDocJob: Job? = null

    fun handleDeleteAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            when (DocumentActionRuleProvider.canDelete(viewModel.currentDocument)) {
                ActionPermissionState.DeniedPermission -> {
                    editDocState.emit(EditDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_denied)))
                }
                ActionPermissionState.DeniedLicense -> {
                    editDocState.emit(EditDocViewState.ShowLicenseError)
                }
                ActionPermissionState.DeniedUploading -> {
                    editDocState.emit(EditDocViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_cant_delete_document_still_uploading)))
                }
                // A delete still waiting to upload is handled like an allowed one; only an active
                // upload blocks it.
                ActionPermissionState.DeniedUploadPending,
                ActionPermissionState.Allowed -> {
                    // Deletes right away when the user chose to skip the confirmation
                    if (MemoryCacheProvider.getValue<Boolean>("SkipDeleteConfirmation") == true) {
                        // Cancels any earlier delete job so deleteDocJob tracks only the latest
                        // run.
                        deleteDocJob?.cancel()
                        deleteDocJob = null
                        deleteDocJob = scope.launch {
                            runDeleteDocument()
                        }
                        // Runs on the Default dispatcher, and this coroutine waits there until it
                        // finishes.
                        withContext(Dispatchers.Default) {
                            deleteDocumentInBackground()
                        }
                    } else {
                        // Without the skip flag nothing is deleted here; the view gets the
                        // document id for its confirm dialog.
                        editDocState.emit(EditDocViewState.ShowDeleteConfirmDialog(viewModel.currentDocumentId))
                    }
                }
                else -> {
                }
            }
        }
    }

    fun handleExpiryDateAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                // The license is checked only after edit permission passes; without it the premium
                // info for the feature is shown instead of the dialog.
                if (DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.DOCUMENT_EXPIRATION)) {
                    editDocState.emit(EditDocViewState.ShowExpirationDateDialog(viewModel.currentDocumentId))
                } else {
                    editDocState.emit(EditDocViewState.ShowPremiumInfo(PremiumFeature.DOC_EXPIRY))
                }
            }
        }
    }

    fun handleRevisionLockAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                if (DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.REVISION_PROOF)) {
                    editDocState.emit(EditDocViewState.ShowRevisionProofDialog(viewModel.currentDocumentId))
                } else {
                    editDocState.emit(EditDocViewState.ShowPremiumInfo(PremiumFeature.REVISION_LOCK))
                }
            }
        }
    }

    fun handleDorbenorPayAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                if (DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.DORBENOR_PAY)) {
                    editDocState.emit(EditDocViewState.ShowDorbenorPayDialog(viewModel.currentDocumentId))
                } else {
                    editDocState.emit(EditDocViewState.ShowPremiumInfo(PremiumFeature.DORBENOR_PAY))
                }
            }
        }
    }

    fun handleShareAction() {
        // Read before launching, so the share uses the document current at call time.
        val document = viewModel.currentDocument

        scope.launch {
            shareDocument(document, this@DocumentDetailPresenter)
        }
    }

    fun handleBoxAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                val document = viewModel.currentDocument
                val boxId = document.boxId
                // Passes the document's current boxId along with its fId.
                editDocState.emit(EditDocViewState.ShowDorbenorBoxSelectionDialog(document.fId, boxId))
            }
        }
    }

    fun handleRescanAction() {
        if (!viewModel.isInitialized()) return
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowAnalyseAgainView(viewModel.currentDocumentId))
            }
        }
    }
}
