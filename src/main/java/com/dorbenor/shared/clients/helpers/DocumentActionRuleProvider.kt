package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentUploadStatus
import com.dorbenor.shared.clients.extensions.getUploadStatus
import com.dorbenor.shared.clients.provider.FeatureProvider
import io.dorbenor.shared.configuration.ConfigOption
import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.enums.DocumentAction

/**
 * Each can* method below checks in a fixed order: license first, then the document's
 * forbiddenActions, then upload status. The first check that fails decides the returned state, so
 * a document that is both unlicensed and forbidden reports DeniedLicense.
 */
object DocumentActionRuleProvider {

    // -------- Sub-Classes --------

    sealed class ActionPermissionState {
        /**
         * Allowed is the only success value. The Denied variants name which check failed. They are
         * singleton objects, so callers can compare them with == as the is*Allowed helpers do.
         */
        object Allowed : ActionPermissionState()
        object DeniedLicense : ActionPermissionState()
        object DeniedPermission : ActionPermissionState()
        object DeniedUploading : ActionPermissionState()
        object DeniedUploadPending: ActionPermissionState()
    }

    /**
     * Only UPLOADING or ANALYSING blocks deletion. A document whose upload is pending or failed
     * can still be deleted.
     */
    fun canDelete(document: Document): ActionPermissionState {
        if (!FeatureProvider.hasLicense(GeneralLicenses.DELETE_DOCUMENTS)){
            return ActionPermissionState.DeniedLicense
        }

        if (document.forbiddenActions.contains(DocumentAction.DELETE)){
            return ActionPermissionState.DeniedPermission
        }

        if (isUploading(document)) {
            return ActionPermissionState.DeniedUploading
        }

        return ActionPermissionState.Allowed
    }

    fun canShare(document: Document): ActionPermissionState {
        // Sharing is gated by the EDIT_DOCUMENTS license, not a share-specific one, so losing that
        // license also denies editing, tasks and sharing.
        if (!FeatureProvider.hasLicense(GeneralLicenses.EDIT_DOCUMENTS)) {
            return ActionPermissionState.DeniedLicense
        }
        if (document.forbiddenActions.contains(DocumentAction.SHARE)) {
            return ActionPermissionState.DeniedPermission
        }
        // Only pending or failed uploads block sharing. A document that is UPLOADING or ANALYSING
        // passes this step and is Allowed.
        if (isUploadPending(document)) {
            return ActionPermissionState.DeniedUploadPending
        }
        return ActionPermissionState.Allowed
    }

    fun canEditTasks(document: Document): ActionPermissionState {
        if (!FeatureProvider.hasLicense(GeneralLicenses.EDIT_DOCUMENTS)) {
            return ActionPermissionState.DeniedLicense
        }
        // Task editing is keyed to the EDIT_REMINDER action in forbiddenActions.
        if (document.forbiddenActions.contains(DocumentAction.EDIT_REMINDER)) {
            return ActionPermissionState.DeniedPermission
        }
        if (isUploadPending(document)) {
            return ActionPermissionState.DeniedUploadPending
        }
        return ActionPermissionState.Allowed
    }

    /**
     * Collapses the state to a Boolean, so the reason for a denial is lost. Callers that need to
     * explain a denial should use canEditTasks.
     */
    fun isEditTasksAllowed(document: Document): Boolean {
        return canEditTasks(document) == ActionPermissionState.Allowed
    }

    fun isShareAllowed(document: Document): Boolean {
        return canShare(document) == ActionPermissionState.Allowed
    }

    fun canDownload(document: Document): ActionPermissionState {
        // Download requires the EXPORT_DOCUMENTS license.
        if (!FeatureProvider.hasLicense(GeneralLicenses.EXPORT_DOCUMENTS)) {
            return ActionPermissionState.DeniedLicense
        }
        if (document.forbiddenActions.contains(DocumentAction.DOWNLOAD)) {
            return ActionPermissionState.DeniedPermission
        }
        if (isUploadPending(document)) {
            return ActionPermissionState.DeniedUploadPending
        }
        return ActionPermissionState.Allowed
    }

    // A failed upload counts as still pending
    fun isUploadPending(document: Document): Boolean {
        val uploadStatus = document.getUploadStatus()
        return uploadStatus == DocumentUploadStatus.UPLOAD_PENDING || uploadStatus == DocumentUploadStatus.UPLOAD_FAILED
    }

    fun isUploading(document: Document): Boolean {
        val uploadStatus = document.getUploadStatus()
        // ANALYSING is treated as part of uploading, so server-side analysis blocks the same
        // actions as an upload in progress.
        return uploadStatus == DocumentUploadStatus.UPLOADING || uploadStatus == DocumentUploadStatus.ANALYSING
    }

    fun isAnalyzed(document: Document): Boolean {
        // Returns false for any other status, including a null status from getUploadStatus.
        return document.getUploadStatus() == DocumentUploadStatus.ANALYSED
    }

// -------- Generic Action / Permission Checks --------

    fun canEdit(document: Document): ActionPermissionState {
        if (!FeatureProvider.hasLicense(GeneralLicenses.EDIT_DOCUMENTS)) {
            return ActionPermissionState.DeniedLicense
        }
        if (document.forbiddenActions.contains(DocumentAction.EDIT)) {
            return ActionPermissionState.DeniedPermission
        }
        when {
            // Pending/failed and uploading/analysing are disjoint status sets, so the order of
            // these two branches only decides which is tested first, not the result.
            isUploadPending(document) -> {
                return ActionPermissionState.DeniedUploadPending
            }
            isUploading(document) -> {
                return ActionPermissionState.DeniedUploading
            }
            else -> return ActionPermissionState.Allowed
        }
    }

    fun canEditPages(document: Document): ActionPermissionState {
        // Any denial from canEdit is passed through unchanged, so page editing inherits its
        // license, EDIT permission and upload checks.
        val canEdit = canEdit(document)
        if (canEdit != ActionPermissionState.Allowed) {
            return canEdit
        }
        val pageActions =
            listOf(DocumentAction.REORDER_PAGES, DocumentAction.DELETE_PAGES, DocumentAction.ROTATE_PAGES)
        // Denies only when all three page actions are forbidden. For example, forbiddenActions
        // containing just DELETE_PAGES gives containsAll false, so page editing stays Allowed.
        val isAllowed = document.forbiddenActions.containsAll(pageActions).not()

        if (isAllowed.not()){
            return ActionPermissionState.DeniedPermission
        }

        return ActionPermissionState.Allowed
    }

    fun canEditTags(document: Document): ActionPermissionState {
        // Tags have their own EDIT_TAGS license, separate from EDIT_DOCUMENTS. A user may
        // therefore edit tags on a document they cannot otherwise edit.
        if (!FeatureProvider.hasLicense(GeneralLicenses.EDIT_TAGS)) {
            return ActionPermissionState.DeniedLicense
        }
        if (document.forbiddenActions.contains(DocumentAction.EDIT_TAGS)) {
            return ActionPermissionState.DeniedPermission
        }
        when {
            isUploadPending(document) -> {
                return ActionPermissionState.DeniedUploadPending
            }
            isUploading(document) -> {
                return ActionPermissionState.DeniedUploading
            }
            else -> {
                return ActionPermissionState.Allowed
            }
        }
    }

    fun isFeatureAvailable(option: ConfigOption<Boolean>): Boolean {
        // Delegates directly to FeatureProvider, letting callers use this object as their single
        // entry point for availability checks.
        return FeatureProvider.isFeatureAvailable(option)
    }

    fun isLicenseAvailable(license: FeatureKey<BooleanLicense>): Boolean {
        return FeatureProvider.hasLicense(license)
    }

    /**
     * The status is nullable. A null status makes isUploadPending, isUploading and isAnalyzed all
     * false, so the can* methods skip their upload step for such a document.
     */
    fun getUploadStatus(document: Document): DocumentUploadStatus? {
        return document.getUploadStatus()
    }

}
