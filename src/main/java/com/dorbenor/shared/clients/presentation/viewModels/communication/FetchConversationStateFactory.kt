/*
 * Each call yields a distinct FetchConversationState shared flow with default settings: no replay
 * and no extra buffer, so late collectors miss values.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

private object FetchConversationStateFactory :
    () -> MutableSharedFlow<SelectDocumentsViewModel.FetchConversationState> {
    override fun invoke(): MutableSharedFlow<SelectDocumentsViewModel.FetchConversationState> {
        return MutableSharedFlow()
    }
}
