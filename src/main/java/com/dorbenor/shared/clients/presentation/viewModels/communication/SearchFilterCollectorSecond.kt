package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards search filter results to the view model
 * @property viewModel SelectDocumentsViewModel
 */
private class SearchFilterCollectorSecond(
    private val viewModel: SelectDocumentsViewModel
) : FlowCollector<DocumentSearchUseCase.Result> {
    /**
     * Sends to the same onSearchFilterResult handler, so results from either collector reach one
     * place.
     */
    override suspend fun emit(value: DocumentSearchUseCase.Result) {
        viewModel.onSearchFilterResult(value)
    }
}
