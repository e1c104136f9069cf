/*
 * Lets a flow of tax-export results be collected straight into DocumentDetailViewModel's export
 * handler.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.DocTaxExportUseCase

import kotlinx.coroutines.flow.FlowCollector

internal class DocTaxExportCollector(
    private val viewModel: DocumentDetailViewModel
) : FlowCollector<DocTaxExportUseCase.Result> {
    override suspend fun emit(value: DocTaxExportUseCase.Result) {
        // Runs in the collecting coroutine, so later results wait until this call returns.
        viewModel.onExportStateChange(value)
    }
}
