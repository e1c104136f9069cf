/*
 * Takes each change to a live conversation query and stores the current results on the fetch use
 * case. It then asks the use case to reload cached entries for them.
 */
package com.dorbenor.android.conversationcore.domain

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import io.realm.kotlin.notifications.ResultsChange
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationListChangeCollector(private val useCase: FetchAllConversationsWithDocumentUseCase) :
    FlowCollector<ResultsChange<Conversation>> {
    override suspend fun emit(value: ResultsChange<Conversation>) {
        // This must be assigned first, because onListChanged reads conversationList.
        useCase.conversationList = value.list
        useCase.onListChanged()
    }
}
