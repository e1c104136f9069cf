package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards conversation fetch results to the view model
 * @property viewModel SelectDocumentsViewModel
 */
private class FetchConversationStateCollector(
    private val viewModel: SelectDocumentsViewModel
) : FlowCollector<FetchConversationUseCase.Result> {
    /**
     * Each conversation result is passed on unchanged. The producer waits for
     * onFetchConversationStateChanged to return before emitting again.
     */
    override suspend fun emit(value: FetchConversationUseCase.Result) {
        viewModel.onFetchConversationStateChanged(value)
    }
}
