/*
 * Acts as a flow collector that passes each deleted-documents fetch state from the view model to
 * the presenter's update handler.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class FetchDeletedDocumentStateCollector(
    private val presenter: DocumentListPresenter,
) : FlowCollector<DocumentsViewModel.FetchDeletedDocumentState> {
    /**
     * Runs inside the collecting coroutine, so the next state waits until this handler returns.
     */
    override suspend fun emit(value: DocumentsViewModel.FetchDeletedDocumentState) {
        presenter.onFetchDeletedDocumentsStateUpdate(value)
    }
}
