/*
 * Lets a flow of conversation results be collected straight into DocumentDetailViewModel by
 * handing each value to its conversation handler.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentUseCase

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationCollector(
    private val viewModel: DocumentDetailViewModel
) : FlowCollector<FetchAllConversationsWithDocumentUseCase.Result> {
    override suspend fun emit(value: FetchAllConversationsWithDocumentUseCase.Result) {
        // Runs in the collecting coroutine, so the flow's next value waits until this handler call
        // returns.
        viewModel.onConversationStateChange(value)
    }
}
