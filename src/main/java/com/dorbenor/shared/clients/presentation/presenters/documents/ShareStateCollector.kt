/*
 * Relays each document share state from the view model's flow to the presenter's
 * onConversationState handler, unchanged and in the order the flow emits them.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

class ShareStateCollector(
    private val presenter: DocumentDetailPresenter,
) : FlowCollector<DocumentDetailViewModel.DocumentShareState> {

    override suspend fun emit(value: DocumentDetailViewModel.DocumentShareState) {
        presenter.onConversationState(value)
    }
}
