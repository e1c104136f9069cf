/*
 * Sends every reject-invite state the collected flow produces to the presenter's
 * onRejectInviteStateChange, one value at a time and in emission order.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel

import kotlinx.coroutines.flow.FlowCollector

class RejectInviteStateCollector(private val presenter: CommunicationListPresenter) :
    FlowCollector<CommunicationListViewModel.RejectInviteState> {
    override suspend fun emit(value: CommunicationListViewModel.RejectInviteState) {
        presenter.onRejectInviteStateChange(value)
    }
}
