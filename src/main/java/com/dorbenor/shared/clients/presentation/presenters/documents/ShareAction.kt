/*
 * Maps the share rule check for a document to one editDocState emission. Depending on the
 * permission state, this is a share flow when sharing is allowed, a license error, or a localized
 * error chosen by the denial reason.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.configuration.functions.FunctionOptions

internal suspend fun handleShareAction(presenter: DocumentDetailPresenter, currentDocument: Document) {
    val actionPermissionState = DocumentActionRuleProvider.canShare(currentDocument)

    when (actionPermissionState) {
        DocumentActionRuleProvider.ActionPermissionState.Allowed -> {
            // When the DorbenorSpace feature option is enabled, the share dialog opens; otherwise
            // sharing goes straight to contacts, and both are keyed by the document's fId.
            val isDorbenorSpace = DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.DorbenorSpace.ENABLED)
            presenter.editDocState.emit(
                if (isDorbenorSpace) {
                    DocumentDetailPresenter.EditDocViewState.ShowShareDialog(currentDocument.fId)
                } else {
                    DocumentDetailPresenter.EditDocViewState.InitiateShareToContacts(currentDocument.fId)
                }
            )
        }
        // A license denial emits a dedicated state that carries no text.
        DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> presenter.editDocState.emit(
            DocumentDetailPresenter.EditDocViewState.ShowLicenseError
        )
        // A permission denial gets its own message, distinct from the one used while an upload is
        // pending or running.
        DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> presenter.editDocState.emit(
            DocumentDetailPresenter.EditDocViewState.ShowError(
                StringResourceHelper.getString(SharedKeys.key_document_share_denied)
            )
        )
        // Pending and in-progress uploads share one branch and the same locked-share message.
        DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending,
        DocumentActionRuleProvider.ActionPermissionState.DeniedUploading -> presenter.editDocState.emit(
            DocumentDetailPresenter.EditDocViewState.ShowError(
                StringResourceHelper.getString(SharedKeys.key_document_share_locked)
            )
        )
    }
}
