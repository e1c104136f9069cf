/*
 * Serves as the collector for conversation-list fetches, handing each FetchConversationListUseCase
 * result to onFetchConversationStateChange on the model passed in at construction, in emission
 * order.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import kotlinx.coroutines.flow.FlowCollector

class FetchConversationListCollector(private val  model : ContactOrConversationViewModel): FlowCollector<FetchConversationListUseCase.Result> {
    override suspend fun emit(value: FetchConversationListUseCase.Result) {
        model.onFetchConversationStateChange(value)
    }

}
