/*
 * Sets the same sort criteria on the own-document use case, then the conversation-document use
 * case, passing true to both.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.helpers.SortCriteria

private suspend fun SelectDocumentsViewModel.applySortCriteria(sortCriteria: SortCriteria) {
    fetchOwnDocumentsUseCase.setSortCriteria(sortCriteria, true)
    fetchConversationDocumentsUseCase.setSortCriteria(sortCriteria, true)
}
