/*
 * Returns whatever list the repository gives for documents without thumbnails, adding no filtering
 * or caching of its own.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository

class FetchDocumentsWithoutThumbnailUseCase(private var documentRepository: DocumentRepository) {

    fun fetch(): List<Document> {
        return documentRepository.fetchAllWithoutThumbnails()
    }
}
