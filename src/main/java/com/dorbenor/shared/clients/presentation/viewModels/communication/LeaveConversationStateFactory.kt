/*
 * Produces a separate leave-conversation state MutableSharedFlow per invoke, using defaults of no
 * replay and no buffer, so emit suspends until subscribers receive.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

internal object LeaveConversationStateFactory : () -> MutableSharedFlow<CommunicationListViewModel.LeaveConversationState> {
    override fun invoke(): MutableSharedFlow<CommunicationListViewModel.LeaveConversationState> =
        MutableSharedFlow()
}
