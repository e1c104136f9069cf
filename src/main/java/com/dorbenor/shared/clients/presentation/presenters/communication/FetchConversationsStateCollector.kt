/*
 * Lets the presenter collect conversation-fetch states: each emitted value goes to
 * onFetchCommunicationStateChange. Collection waits on that handler before taking the next value.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel

import kotlinx.coroutines.flow.FlowCollector

class FetchConversationsStateCollector(private val presenter: CommunicationListPresenter) :
    FlowCollector<CommunicationListViewModel.FetchConversationsState> {
    override suspend fun emit(value: CommunicationListViewModel.FetchConversationsState) {
        presenter.onFetchCommunicationStateChange(value)
    }
}
