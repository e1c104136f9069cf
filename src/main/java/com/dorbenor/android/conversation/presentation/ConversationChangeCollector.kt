/*
 * Lets a conversation result flow be collected into the view model; each emitted result goes
 * unchanged to onConversationChanged, one call per emission.
 */
package com.dorbenor.android.conversation.presentation

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import kotlinx.coroutines.flow.FlowCollector

private class ConversationChangeCollector(private val viewModel: ConversationDetailViewModel) :
    FlowCollector<FetchConversationUseCase.Result> {

    override suspend fun emit(value: FetchConversationUseCase.Result) {
        viewModel.onConversationChanged(value)
    }
}
