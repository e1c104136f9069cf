/*
 * Forwards each conversation-list fetch result collected from a flow to
 * CommunicationListViewModel.onFetchConversationStateChange, unchanged and in arrival order, with
 * emit returning whatever that call returns.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class FetchConversationListResultCollector(
    private val viewModel: CommunicationListViewModel
) : FlowCollector<FetchConversationListUseCase.Result> {
    override suspend fun emit(value: FetchConversationListUseCase.Result) =
        viewModel.onFetchConversationStateChange(value)
}
