/*
 * Forwards every DocumentListViewState that a flow emits to the presenter's onListViewStateChange.
 * Values arrive one call each, in emission order, and are passed on unchanged.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel.DocumentListViewState
import kotlinx.coroutines.flow.FlowCollector

private class ListViewStateCollector(private val presenter: SelectDocumentsPresenter) :
    FlowCollector<DocumentListViewState> {
    override suspend fun emit(value: DocumentListViewState) {
        presenter.onListViewStateChange(value)
    }
}
