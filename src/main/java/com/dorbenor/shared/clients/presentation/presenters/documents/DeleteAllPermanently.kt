/*
 * Forwards a request to permanently delete every document to the presenter's view model.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

internal class DeleteAllPermanently(
    private val presenter: DocumentListPresenter,
) {
    suspend operator fun invoke() {
        presenter.viewModel.permanentlyDeleteAllDocuments()
    }
}
