package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class FetchDocumentStateCollector(
    private val presenter: DocumentListPresenter,
): FlowCollector<DocumentsViewModel.FetchDocumentState> {
    /**
     * Suspends collection until the presenter handles the update, so updates arrive in order.
     */
    override suspend fun emit(value: DocumentsViewModel.FetchDocumentState) {
        presenter.onFetchDocumentStateUpdate(value)
    }
}
