/*
 * Delivers each leave-conversation result collected from a flow, unchanged and in upstream order,
 * to CommunicationListViewModel.onLeaveConversationStateChange, and emit returns that call's
 * result.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class LeaveConversationResultCollector(
    private val viewModel: CommunicationListViewModel
) : FlowCollector<LeaveConversationUseCase.Result> {
    override suspend fun emit(value: LeaveConversationUseCase.Result) =
        viewModel.onLeaveConversationStateChange(value)
}
