/*
 * Records an upload error code against a document, but only when the repository still returns a
 * valid Realm object for the id; the Boolean tells the caller whether the update ran.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import io.realm.kotlin.ext.isValid

class SetUploadErrorUseCase(
    val documentRepository: DocumentRepository
) {
    suspend fun execute(documentId: String, errorCode: Int): Boolean {
        val freshTemp = documentRepository.fetch(documentId)
        return if (freshTemp != null && freshTemp.isValid()) {
            documentRepository.updateRetryCount(
                documentId, errorCode)
            true
        } else {
            false
        }
    }
}
