/*
 * Routes each CreateSimpleShareConversationUseCase result to the view model's
 * onConversationCreationStateChanged, so one flow collection updates conversation-creation state
 * for the model passed in at construction.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.CreateSimpleShareConversationUseCase
import kotlinx.coroutines.flow.FlowCollector

class ConversationCreationCollector(private val model: ContactOrConversationViewModel) :
    FlowCollector<CreateSimpleShareConversationUseCase.Result> {
    override suspend fun emit(value: CreateSimpleShareConversationUseCase.Result) {
        model.onConversationCreationStateChanged(value)
    }
}
