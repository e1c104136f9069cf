/*
 * Loads own documents through the filtered fetch when a filter is applied, else the plain fetch.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

private suspend fun SelectDocumentsViewModel.loadOwnDocuments() {
    if (fetchOwnDocumentsUseCase.isFilterApplied()) {
        fetchOwnDocumentsUseCase.executeFilter()
    } else {
        fetchOwnDocumentsUseCase.execute()
    }
}
