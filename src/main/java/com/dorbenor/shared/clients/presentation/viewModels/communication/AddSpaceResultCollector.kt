/*
 * Hands every shared-space result collected from a flow, without filtering or transformation, to
 * CommunicationListViewModel.onAddSpaceStateChange in the order received.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class AddSpaceResultCollector(
    private val viewModel: CommunicationListViewModel
) : FlowCollector<AddSharedSpaceUseCase.Result> {
    override suspend fun emit(value: AddSharedSpaceUseCase.Result) =
        viewModel.onAddSpaceStateChange(value)
}
