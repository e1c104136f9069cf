/*
 * Passes each activation-email result collected from a flow, unchanged and in arrival order, to
 * CommunicationListViewModel.onSendEmailResult, which returns what emit returns.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class ActivationEmailResultCollector(
    private val viewModel: CommunicationListViewModel
) : FlowCollector<ActivationEmailUseCase.Result> {
    override suspend fun emit(value: ActivationEmailUseCase.Result) =
        viewModel.onSendEmailResult(value)
}
