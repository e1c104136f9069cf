/*
 * Passes each DocumentSearchUseCase result that a collected flow emits to
 * DocumentsViewModel.onSearchFilterResult. It handles results in order and does not filter or
 * change them.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class SearchFilterResultCollector(
    private val viewModel: DocumentsViewModel
) : FlowCollector<DocumentSearchUseCase.Result> {
    override suspend fun emit(
        result: DocumentSearchUseCase.Result
    ) {
        viewModel.onSearchFilterResult(result)
    }
}
