/*
 * Passes each leave-conversation state from the collected flow to the presenter's
 * onLeaveConversationStateChange. The flow cannot deliver another value until that suspending call
 * finishes.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel

import kotlinx.coroutines.flow.FlowCollector

class LeaveConversationStateCollector(private val presenter: CommunicationListPresenter) :
    FlowCollector<CommunicationListViewModel.LeaveConversationState> {
    override suspend fun emit(value: CommunicationListViewModel.LeaveConversationState) {
        presenter.onLeaveConversationStateChange(value)
    }
}
