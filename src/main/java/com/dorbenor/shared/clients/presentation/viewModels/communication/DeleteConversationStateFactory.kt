/*
 * Every invoke yields a new delete-conversation state MutableSharedFlow without replay or extra
 * buffer, so emissions made before anyone subscribes are dropped.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

internal object DeleteConversationStateFactory : () -> MutableSharedFlow<CommunicationListViewModel.DeleteConversationState> {
    override fun invoke() = MutableSharedFlow<CommunicationListViewModel.DeleteConversationState>()
}
