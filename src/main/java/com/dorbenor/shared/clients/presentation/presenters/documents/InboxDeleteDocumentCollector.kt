/*
 * Adapts the inbox presenter into a flow collector for delete-document states.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.InboxViewModel
import kotlinx.coroutines.flow.FlowCollector

class InboxDeleteDocumentCollector(
    private val presenter: InboxPresenter
) : FlowCollector<InboxViewModel.DeleteDocumentState> {

    override suspend fun emit(value: InboxViewModel.DeleteDocumentState) {
        // Called once per emitted state, in the collecting coroutine.
        presenter.onDeleteDocumentResult(value)
    }
}
