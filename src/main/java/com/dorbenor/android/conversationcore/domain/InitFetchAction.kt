/*
 * Starts watching the use case's conversation query. run suspends while collecting the change flow
 * and hands each change to ConversationListChangeCollector, so conversationList must already be
 * set.
 */
package com.dorbenor.android.conversationcore.domain

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import io.realm.kotlin.query.RealmResults

internal class InitFetchAction(private val
                              useCase: FetchAllConversationsWithDocumentUseCase) {
    suspend fun run() {
        val result: RealmResults<Conversation> = this.useCase.conversationList
        val flow = result.asFlow()
        flow.collect(ConversationListChangeCollector(useCase))
    }
}
