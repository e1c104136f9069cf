package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards search filter results to the view model
 * @property viewModel SelectDocumentsViewModel
 */
private class SearchFilterCollector(
    private val viewModel: SelectDocumentsViewModel
) : FlowCollector<DocumentSearchUseCase.Result> {
    /**
     * Every search result goes to onSearchFilterResult unchanged. The next emission waits until
     * that handler has returned.
     */
    override suspend fun emit(value: DocumentSearchUseCase.Result) {
        viewModel.onSearchFilterResult(value)
    }
}
