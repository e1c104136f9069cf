/*
 * Forwards every reject-invite result collected from a flow, as received and in order, to
 * CommunicationListViewModel.onRejectInviteStateChange without any filtering.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class RejectInviteResultCollector(
    private val viewModel: CommunicationListViewModel
) : FlowCollector<RejectInviteUseCase.Result> {
    override suspend fun emit(value: RejectInviteUseCase.Result) =
        viewModel.onRejectInviteStateChange(value)
}
