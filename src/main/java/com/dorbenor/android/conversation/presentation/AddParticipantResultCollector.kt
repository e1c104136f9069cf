/*
 * Adapts the view model to a FlowCollector, so that each add-participants result a flow emits is
 * passed to onAddParticipantResult.
 */
package com.dorbenor.android.conversation.presentation

import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase
import kotlinx.coroutines.flow.FlowCollector

private class AddParticipantResultCollector(private val viewModel: ConversationDetailViewModel) :
    FlowCollector<AddParticipantsUseCase.Result> {

    override suspend fun emit(value: AddParticipantsUseCase.Result) {
        viewModel.onAddParticipantResult(value)
    }
}
