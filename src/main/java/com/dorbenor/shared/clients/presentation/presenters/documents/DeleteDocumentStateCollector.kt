/*
 * Relays each delete-document state emitted by the view model to the presenter's onDeleteState
 * handler, unchanged and in the order the flow emits them.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

class DeleteDocumentStateCollector(
    private val presenter: DocumentDetailPresenter
) : FlowCollector<DocumentDetailViewModel.DeleteDocumentState> {

    override suspend fun emit(value: DocumentDetailViewModel.DeleteDocumentState) {
        presenter.onDeleteState(value)
    }
}
