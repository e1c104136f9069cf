/*
 * Routes each invite-information state emitted by the collected flow into the presenter's
 * onInviteInfoStateChange. Values are handled one by one, each waiting for the previous handler
 * call.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel

import kotlinx.coroutines.flow.FlowCollector

class FetchInviteInfoStateCollector(private val presenter: CommunicationListPresenter) :
    FlowCollector<CommunicationListViewModel.FetchInviteInfoState> {
    override suspend fun emit(value: CommunicationListViewModel.FetchInviteInfoState) {
        presenter.onInviteInfoStateChange(value)
    }
}
