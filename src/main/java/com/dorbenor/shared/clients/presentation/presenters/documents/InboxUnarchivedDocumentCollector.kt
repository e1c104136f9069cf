/*
 * Adapts the inbox presenter into a flow collector for unarchived-document fetch states, passing
 * each one on unchanged.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.InboxViewModel
import kotlinx.coroutines.flow.FlowCollector

class InboxUnarchivedDocumentCollector(
    private val presenter: InboxPresenter
) : FlowCollector<InboxViewModel.FetchUnarchivedDocumentState> {

    override suspend fun emit(value: InboxViewModel.FetchUnarchivedDocumentState) {
        // Called once per emitted state, in the collecting coroutine.
        presenter.onFetchUnarchivedDocumentStateChange(value)
    }
}
