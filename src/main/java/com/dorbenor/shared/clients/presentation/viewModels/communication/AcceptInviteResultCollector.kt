/*
 * Forwards each accept-invite result collected from a flow, unchanged and in arrival order, to
 * CommunicationListViewModel.onAcceptInviteStateChange.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class AcceptInviteResultCollector(
    private val viewModel: CommunicationListViewModel
) : FlowCollector<AcceptInviteUseCase.Result> {
    override suspend fun emit(value: AcceptInviteUseCase.Result) =
        viewModel.onAcceptInviteStateChange(value)
}
