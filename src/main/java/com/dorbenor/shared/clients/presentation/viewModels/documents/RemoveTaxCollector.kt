/*
 * Lets a flow of tax-export removal results be collected straight into DocumentDetailViewModel's
 * removal handler.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.RemoveDocTaxExportUseCase

import kotlinx.coroutines.flow.FlowCollector

internal class RemoveTaxCollector(
    private val viewModel: DocumentDetailViewModel
) : FlowCollector<RemoveDocTaxExportUseCase.Result> {
    override suspend fun emit(value: RemoveDocTaxExportUseCase.Result) {
        // Runs in the collecting coroutine, so later results wait until this call returns.
        viewModel.onRemoveTaxResult(value)
    }
}
