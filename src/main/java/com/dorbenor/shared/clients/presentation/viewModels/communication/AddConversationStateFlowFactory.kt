/*
 * Builds a new MutableSharedFlow of add-conversation states on every call, so callers never share
 * an instance; it keeps no replay, so values emitted before subscription are lost.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

object AddConversationStateFlowFactory : () -> MutableSharedFlow<ContactOrConversationViewModel.AddConversationState>  {
    override fun invoke(): MutableSharedFlow<ContactOrConversationViewModel.AddConversationState> {
        return MutableSharedFlow()
    }
}
