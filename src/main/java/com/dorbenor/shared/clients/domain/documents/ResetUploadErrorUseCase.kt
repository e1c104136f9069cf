/*
 * Resets a document for re-upload through the repository, returning true on success, or false
 * after logging any exception.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.log

class ResetUploadErrorUseCase(
    private val documentRepository: DocumentRepository
) {
    fun execute(document: Document): Boolean {
        return try {
            documentRepository.resetForReUpload(document)
            true
        } catch (e: Exception) {
            log(e)
            false
        }
    }
}
