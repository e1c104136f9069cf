/*
 * Forwards every delete-conversation state from the collected flow to the presenter's
 * onDeleteConversationStateChange. The next value is not delivered until that suspending handler
 * returns.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel

import kotlinx.coroutines.flow.FlowCollector

class DeleteConversationStateCollector(private val presenter: CommunicationListPresenter) :
    FlowCollector<CommunicationListViewModel.DeleteConversationState> {
    override suspend fun emit(value: CommunicationListViewModel.DeleteConversationState) {
        presenter.onDeleteConversationStateChange(value)
    }
}
