/*
 * Wraps DocumentRepository to look documents up by ID, one or many, and can also fill in their
 * dynamic attributes through populateDynamicAttributes.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository

class FetchDocByIdUseCase(private var docRepository: DocumentRepository) {

    fun fetch(fID: String): Document? {
        return docRepository.fetch(fID)
    }

    fun fetch(fIDs: List<String>): List<Document> {
        return docRepository.fetch(fIDs)
    }

    fun fetchWithAttributes(fIDs: List<String>) : List<Document> {
        // The returned list holds what populateDynamicAttributes returns for each document,
        // whereas the single-ID variant returns the fetched document itself.
        return docRepository.fetch(fIDs).map {
            docRepository.populateDynamicAttributes(it)
        }
    }

    fun fetchWithAttributes(fID: String) : Document? {
        return docRepository.fetch(fID)?.also {
            docRepository.populateDynamicAttributes(it)
        }
    }

}
