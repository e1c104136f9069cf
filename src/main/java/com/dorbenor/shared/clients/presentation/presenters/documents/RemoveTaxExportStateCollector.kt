/*
 * Relays each remove-tax-export state from the view model's flow to the presenter's
 * onRemoveTaxExportState handler, unchanged and in the order the flow emits them.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

class RemoveTaxExportStateCollector(
    private val presenter: DocumentDetailPresenter,
) : FlowCollector<DocumentDetailViewModel.RemoveTaxExportState> {

    override suspend fun emit(value: DocumentDetailViewModel.RemoveTaxExportState) {
        presenter.onRemoveTaxExportState(value)
    }
}
