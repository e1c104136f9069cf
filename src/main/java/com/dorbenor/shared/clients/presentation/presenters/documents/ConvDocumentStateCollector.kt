/*
 * Forwards every FetchDocumentState that a flow emits to the presenter's onFetchConvDocumentState.
 * Values arrive one call each, in emission order, and are passed on unchanged.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel.FetchDocumentState
import kotlinx.coroutines.flow.FlowCollector

private class ConvDocumentStateCollector(private val presenter: SelectDocumentsPresenter) :
    FlowCollector<FetchDocumentState> {
    override suspend fun emit(value: FetchDocumentState) {
        presenter.onFetchConvDocumentState(value)
    }
}
