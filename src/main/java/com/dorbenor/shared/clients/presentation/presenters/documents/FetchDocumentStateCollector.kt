package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects and routes the state emitted by the fetch-document state flow.
 */
class FetchDocumentStateCollector(
    private val presenter: DocumentDetailPresenter
) : FlowCollector<DocumentDetailViewModel.FetchDocumentState> {

    // Forwards each document fetch state update to the presenter.
    override suspend fun emit(value: DocumentDetailViewModel.FetchDocumentState) {
        // Collection of the next fetch state stays suspended until the presenter has finished
        // handling this one.
        presenter.onFetchDocumentState(value)
    }
}
