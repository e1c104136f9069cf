/*
 * Reuses the inherited document fetch and sorting, but supplies OwnDocuments as the single
 * predefined mandatory filter, so this variant is meant to return only the user's own documents.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase

class FetchOwnDocumentListUseCase(
    documentRepository: DocumentRepository,
    sortProvider: DocumentSortCriteriaProvider,
) : FetchAllDocumentsUseCase(documentRepository, sortProvider) {

    override fun getPreDefinedMandatoryFilters(): List<DocumentFilter> {
        return listOf(DocumentFilter.OwnDocuments)
    }
}
