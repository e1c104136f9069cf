/*
 * Hands out a new MutableSharedFlow of conversation-role states per call; nothing is replayed, so
 * only subscribers present at emission time receive a value.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

object FetchConversationRoleStateFlowFactory : () -> MutableSharedFlow<ContactOrConversationViewModel.GetConversationRolesState> {
    override fun invoke(): MutableSharedFlow<ContactOrConversationViewModel.GetConversationRolesState> {
        return MutableSharedFlow()
    }
}
