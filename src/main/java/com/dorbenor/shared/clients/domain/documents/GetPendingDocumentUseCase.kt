/*
 * Reads pending documents, all of them or one by id, only after checking that the repository's
 * realm is valid, and returns null without querying when it is not.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository

/**
 * Fetch Pending documents details
 */
class GetPendingDocumentUseCase(private val documentRepository: DocumentRepository) {
    fun getPendingDocuments(): List<Document>? {
        if (!documentRepository.isRealmValid()) return null
        return documentRepository.getPendingDocuments()
    }

    fun getPendingDocumentById(docId: String): Document? {
        if (!documentRepository.isRealmValid()) return null
        return documentRepository.getPendingDocumentById(docId)
    }

    /**
     * Null from an invalid realm is reported as a count of 0.
     */
    fun getPendingDocumentsCount(): Int = getPendingDocuments()?.size ?: 0
}
