/*
 * Lets a flow of page-download results for document editing be collected straight into
 * DocumentDetailViewModel's download handler.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.DownloadPagesForDocEditUseCase

import kotlinx.coroutines.flow.FlowCollector

internal class DownloadPagesCollector(
    private val viewModel: DocumentDetailViewModel
) : FlowCollector<DownloadPagesForDocEditUseCase.Result> {
    override suspend fun emit(value: DownloadPagesForDocEditUseCase.Result) {
        // Runs in the collecting coroutine, so later results wait until this call returns.
        viewModel.onDownloadPagesResult(value)
    }
}
