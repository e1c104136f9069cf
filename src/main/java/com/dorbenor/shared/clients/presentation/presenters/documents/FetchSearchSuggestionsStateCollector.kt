/*
 * Acts as a flow collector that passes each search-suggestions fetch state from the view model to
 * the presenter's update handler.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class FetchSearchSuggestionsStateCollector(
    private val presenter: DocumentListPresenter,
): FlowCollector<DocumentsViewModel.FetchSearchSuggestionsState> {
    /**
     * Runs inside the collecting coroutine, so the next state waits until this handler returns.
     */
    override suspend fun emit(value: DocumentsViewModel.FetchSearchSuggestionsState) {
        presenter.onFetchSearchSuggestionsStateUpdate(value)
    }
}
