package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards conversation document fetch results to the view model
 * @property viewModel SelectDocumentsViewModel
 */
private class FetchConvDocumentsCollector(
    private val viewModel: SelectDocumentsViewModel
) : FlowCollector<FetchAllDocumentsUseCase.Result> {
    /**
     * Called once per result, in order. The upstream flow suspends until
     * onFetchConvDocumentsResult returns, so a slow handler delays later results.
     */
    override suspend fun emit(value: FetchAllDocumentsUseCase.Result) {
        viewModel.onFetchConvDocumentsResult(value)
    }
}
