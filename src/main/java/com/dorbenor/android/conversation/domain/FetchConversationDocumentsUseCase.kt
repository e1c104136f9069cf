/*
 * Document fetch scoped to a conversation. When conversation is set, the inherited mandatory
 * filters are replaced by one space-or-message filter for it. When it is null, the superclass
 * filters apply unchanged, so conversation must be assigned before fetching.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import com.dorbenor.shared.clients.extensions.toFilter
import javax.inject.Inject

class FetchConversationDocumentsUseCase @Inject constructor(
        docRepository: DocumentRepository,
        sortProvider: DocumentSortCriteriaProvider,

        ) : FetchAllDocumentsUseCase(docRepository, sortProvider) {

            var conversation : Conversation? = null

    /**
     * The result is either a one-element list for the conversation or whatever the superclass
     * returns, never both combined.
     */
    override fun getPreDefinedMandatoryFilters(): List<DocumentFilter>? {
        conversation?.let {
            return listOf(DocumentFilter.Conversation.SpaceOrMessage(it.toFilter()).apply {
                // The filter is flagged hidden and not deletable.
                isHidden = true
                canBeDeleted = false
            })
        }
        return super.getPreDefinedMandatoryFilters()
    }
}
