/*
 * Collects the view model's delete-state flow, so run suspends for as long as that collection
 * lasts.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

class DeleteDocumentStateObserver(private val presenter: DocumentDetailPresenter) {
    suspend fun run() {
        presenter.viewModel.deleteDocumentState.collect(DeleteDocumentStateCollector(presenter))
    }
}
