/*
 * Relays each delete-conversation result collected from a flow, as is and in upstream order, to
 * CommunicationListViewModel.onDeleteConversationStateChange, returning that call's result from
 * emit.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteConversationResultCollector(
    private val viewModel: CommunicationListViewModel
) : FlowCollector<DeleteConversationUseCase.Result> {
    override suspend fun emit(value: DeleteConversationUseCase.Result) =
        viewModel.onDeleteConversationStateChange(value)
}
