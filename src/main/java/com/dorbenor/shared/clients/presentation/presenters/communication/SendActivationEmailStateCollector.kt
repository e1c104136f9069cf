/*
 * Relays each activation-email sending state to the presenter's onSendEmailStateChange. The
 * collected flow cannot deliver its next value until this handler call completes.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel

import kotlinx.coroutines.flow.FlowCollector

class SendActivationEmailStateCollector(private val presenter: CommunicationListPresenter) :
    FlowCollector<CommunicationListViewModel.SendActivationEmailState> {
    override suspend fun emit(value: CommunicationListViewModel.SendActivationEmailState) {
        presenter.onSendEmailStateChange(value)
    }
}
