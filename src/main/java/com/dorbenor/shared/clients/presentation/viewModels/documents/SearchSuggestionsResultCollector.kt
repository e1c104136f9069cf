/*
 * Relays every FetchSearchSuggestionsUseCase result from a collected flow to
 * DocumentsViewModel.onFetchSearchSuggestionResult. Each emit finishes only after that handler
 * returns.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class SearchSuggestionsResultCollector(
    private val viewModel: DocumentsViewModel
) : FlowCollector<FetchSearchSuggestionsUseCase.Result> {
    override suspend fun emit(
        result: FetchSearchSuggestionsUseCase.Result
    ) {
        viewModel.onFetchSearchSuggestionResult(result)
    }
}
