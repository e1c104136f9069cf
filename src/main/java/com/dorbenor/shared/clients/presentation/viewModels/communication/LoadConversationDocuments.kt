/*
 * Loads conversation documents via the filtered fetch when a filter is applied, otherwise via the
 * plain unfiltered fetch.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

private suspend fun SelectDocumentsViewModel.loadConversationDocuments() {
    if (fetchConversationDocumentsUseCase.isFilterApplied()) {
        fetchConversationDocumentsUseCase.executeFilter()
    } else {
        fetchConversationDocumentsUseCase.execute()
    }
}
