/*
 * Forwards every FetchDocumentState that a flow emits to the presenter's onFetchOwnDocumentState,
 * one call per value in emission order. This keeps those results separate from
 * ConvDocumentStateCollector's.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel.FetchDocumentState
import kotlinx.coroutines.flow.FlowCollector

private class OwnDocumentStateCollector(private val presenter: SelectDocumentsPresenter) :
    FlowCollector<FetchDocumentState> {
    override suspend fun emit(value: FetchDocumentState) {
        presenter.onFetchOwnDocumentState(value)
    }
}
