/*
 * Triggers document deletion through the presenter's view model and suspends until that call
 * returns.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

class DeleteDocumentAction(private val presenter: DocumentDetailPresenter) {
    suspend fun run() {
        presenter.viewModel.deleteDocument()
    }
}
