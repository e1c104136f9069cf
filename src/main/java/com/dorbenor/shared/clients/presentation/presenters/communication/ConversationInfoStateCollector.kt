/*
 * Forwards each conversation info state from the collected flow to the presenter's
 * onConversationInfoStateChanged, and suspends until the presenter handles it.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationInfoStateCollector(
    private val presenter: CommunicationInfoPresenter
) : FlowCollector<CommunicationInfoViewModel.ConversationInfoState> {
    override suspend fun emit(value: CommunicationInfoViewModel.ConversationInfoState) = presenter.onConversationInfoStateChanged(value)
}
