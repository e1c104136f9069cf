/*
 * Returns a fresh MutableSharedFlow of conversation-creation states per call; with no replay or
 * buffer, emitters suspend until current subscribers take each value.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

object CreateConversationStateFlowFactory : () -> MutableSharedFlow<ContactOrConversationViewModel.CreateConversationState> {
    override fun invoke(): MutableSharedFlow<ContactOrConversationViewModel.CreateConversationState> {
        return MutableSharedFlow()
    }
}
