/*
 * Returns the fIds of the repository's unprocessed documents, logging any Exception and returning
 * an empty list instead.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.fIds
import com.dorbenor.shared.clients.extensions.log

/**
 * Use case to fetch unprocessed document Ids
 */
class GetUnprocessedDocumentIdsUseCase(private val documentRepository: DocumentRepository) {

    fun fetch(): List<String> {
        return try {
            documentRepository.getUnprocessedDocuments().fIds
        } catch (e: Exception) {
            e.log()
            // The caller cannot tell a failure apart from having no unprocessed documents.
            emptyList()
        }
    }
}
