/*
 * Relays each document reminder state from the view model's flow to the presenter's
 * onReminderState handler, unchanged and in the order the flow emits them.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

class ReminderStateCollector(
    private val presenter: DocumentDetailPresenter
) : FlowCollector<DocumentDetailViewModel.DocumentReminderState> {

    override suspend fun emit(value: DocumentDetailViewModel.DocumentReminderState) {
        presenter.onReminderState(value)
    }
}
