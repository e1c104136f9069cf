/*
 * Builds a new MutableSharedFlow for conversation-fetch states on each invoke; default arguments
 * give no replay and no buffer, so late subscribers miss earlier values.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

internal object FetchConversationsStateFactory : () -> MutableSharedFlow<CommunicationListViewModel.FetchConversationsState> {
    override fun invoke(): MutableSharedFlow<CommunicationListViewModel.FetchConversationsState> =
        MutableSharedFlow()
}
