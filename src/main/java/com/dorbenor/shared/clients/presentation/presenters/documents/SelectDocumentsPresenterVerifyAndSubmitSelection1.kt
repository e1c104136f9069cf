package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.util.StringResourceHelper

/**
 * Rejects the whole selection if any document is still pending upload; otherwise submits it or
 * skips.
 */
private suspend fun SelectDocumentsPresenter.verifyAndSubmitSelection(selectedDocuments: List<Document>) {
    val selectedLockedDocuments = selectedDocuments.filter { it.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING }
    when {
        selectedLockedDocuments.isNotEmpty() -> {
            screenState.emit(SelectDocumentsPresenter.SelectDocState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_locked)))
            // The error leaves nothing selected, so no locked document stays picked.
            clearSelection()
        }
        else -> {
            documentSortCriteriaProvider.reset()
            // No pending document reaches this branch, so the filter keeps every entry.
            val selectedDocs = selectedDocuments.filterNot { it.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING }
            when {
                selectedDocs.isNotEmpty()       -> screenState.emit(SelectDocumentsPresenter.SelectDocState.FinishWithSelection(selectedDocs))
                // When selection is mandatory, an empty selection emits nothing.
                !isSelectionMandatory           -> screenState.emit(SelectDocumentsPresenter.SelectDocState.SkipSelection)
            }
        }
    }
}
