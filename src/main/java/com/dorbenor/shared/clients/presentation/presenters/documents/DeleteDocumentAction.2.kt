package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Document

internal class DeleteDocumentAction(
    private val presenter: DocumentListPresenter,
    private val document: Document,
) {
    /**
     * Only the fId of the document given at construction reaches the view model.
     */
    suspend operator fun invoke() {
        presenter.viewModel.deleteDocument(document.fId)
    }
}
