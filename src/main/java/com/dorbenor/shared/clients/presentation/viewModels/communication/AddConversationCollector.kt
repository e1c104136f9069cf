/*
 * Passes every AddConversationUseCase result to the view model's onAddConvStateChange, so
 * collecting a flow with this object drives that model's add-conversation state.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.AddConversationUseCase
import kotlinx.coroutines.flow.FlowCollector

class AddConversationCollector(private val model : ContactOrConversationViewModel) : FlowCollector<AddConversationUseCase.Result>{

    override suspend fun emit(value: AddConversationUseCase.Result) {
        model.onAddConvStateChange(value)
    }
}
