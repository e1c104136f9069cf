/*
 * Sends each invite-info result collected from a flow, without filtering or transformation, to
 * CommunicationListViewModel.onInviteInfoStateChange in the order it arrives.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class FetchInviteInfoResultCollector(
    private val viewModel: CommunicationListViewModel
) : FlowCollector<FetchInviteInfoUseCase.Result> {
    override suspend fun emit(value: FetchInviteInfoUseCase.Result) =
        viewModel.onInviteInfoStateChange(value)
}
