/*
 * Lets a flow of fetch-document results be collected straight into DocumentDetailViewModel's fetch
 * handler.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase

import kotlinx.coroutines.flow.FlowCollector

internal class FetchDocumentCollector(
    private val viewModel: DocumentDetailViewModel
) : FlowCollector<FetchDocumentUseCase.Result> {
    override suspend fun emit(value: FetchDocumentUseCase.Result) {
        // Runs in the collecting coroutine, so later results wait until this call returns.
        viewModel.onFetchDocumentResult(value)
    }
}
