/*
 * Adapts ConversationCustomAttrPresenter to FlowCollector so it can be passed straight to collect.
 * Each state is handed to onConversationStateChanged, and emit returns only after that call
 * finishes.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationInfoCollector(
        private val presenter: ConversationCustomAttrPresenter
) : FlowCollector<CommunicationInfoViewModel.ConversationInfoState> {
    override suspend fun emit(value: CommunicationInfoViewModel.ConversationInfoState) {
        presenter.onConversationStateChanged(value)
    }
}
