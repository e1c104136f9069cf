/*
 * Pushes an Updated filter selection to the screen. It emits the whole filter list for the filter
 * UI, then the search text of a text-style filter as the query.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter.SelectDocState
import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel
import kotlinx.coroutines.CoroutineScope

private class OnSelectedFilterStateUpdateLambda(
    private val state: SelectDocumentsViewModel.SelectedFilterState,
    private val presenter: SelectDocumentsPresenter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any state other than Updated makes this cast throw before anything is emitted.
        val filters = (state as SelectDocumentsViewModel.SelectedFilterState.Updated).filters
        presenter.screenState.emit(SelectDocState.UpdateFilterUI(filters))
        (filters.find {
            it is DocumentFilter.Text || it is DocumentFilter.OnlineSearch
        })?.searchText?.let {
            presenter.screenState.emit(SelectDocState.SetSearchQuery(it))
        }
    }
}
