/*
 * Forwards each accept-invite state that the collected flow emits to the presenter's
 * onAcceptInviteStateChange, and waits for that suspending handler to finish.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel

import kotlinx.coroutines.flow.FlowCollector

class AcceptInviteStateCollector(private val presenter: CommunicationListPresenter) :
    FlowCollector<CommunicationListViewModel.AcceptInviteState> {
    override suspend fun emit(value: CommunicationListViewModel.AcceptInviteState) {
        // States reach the presenter one at a time, in the order they were emitted.
        presenter.onAcceptInviteStateChange(value)
    }
}
