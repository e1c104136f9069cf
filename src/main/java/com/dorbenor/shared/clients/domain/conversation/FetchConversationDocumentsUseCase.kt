/*
 * Restricts the document listing inherited from FetchAllDocumentsUseCase to one conversation.
 * While conversation is set, a single conversation filter built with sharedDocIds replaces the
 * mandatory filters. cleanUp clears both fields, so the next use falls back to the inherited
 * filters.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import com.dorbenor.shared.clients.extensions.toFilter

class FetchConversationDocumentsUseCase(
    docRepository: DocumentRepository,
    sortProvider: DocumentSortCriteriaProvider
) : FetchAllDocumentsUseCase(
    docRepository,
    sortProvider
) {

    var conversation: Conversation? = null

    var sharedDocIds: List<String>? = null

    override fun getPreDefinedMandatoryFilters(): List<DocumentFilter>? {
        return conversation?.let {
            // The filter is marked hidden and not deletable; with conversation null the inherited
            // filters are returned instead.
            listOf(
                DocumentFilter.Conversation.SpaceOrMessage(it.toFilter(sharedDocIds)).also { filter ->
                    filter.isHidden = true
                    filter.canBeDeleted = false
                }
            )
        } ?: super.getPreDefinedMandatoryFilters()

    }

    override fun cleanUp() {
        super.cleanUp()
        conversation = null
        sharedDocIds = null
    }
}
