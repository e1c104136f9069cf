/*
 * Produces a fresh MutableSharedFlow of conversation-fetch states on every invocation; it has no
 * replay cache, so values emitted without subscribers are dropped.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

object FetchConversationsStateFlowFactory : () -> MutableSharedFlow<ContactOrConversationViewModel.FetchConversationsState> {
    override fun invoke(): MutableSharedFlow<ContactOrConversationViewModel.FetchConversationsState> {
        return MutableSharedFlow()
    }
}
