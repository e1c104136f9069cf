package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects and routes the state emitted by the document export flow.
 */
class DocTaxExportStateCollector(
    private val presenter: DocumentDetailPresenter
) : FlowCollector<DocumentDetailViewModel.DocTaxExportState> {

    // Forwards each export state update to the presenter.
    override suspend fun emit(value: DocumentDetailViewModel.DocTaxExportState) {
        // The presenter handles each export state inline, so the next export state is not
        // delivered until this call returns.
        presenter.onDocExportState(value)
    }
}
