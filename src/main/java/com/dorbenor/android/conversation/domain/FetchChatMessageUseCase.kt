/*
 * Passes the id to the chat message repository and returns its Realm single-object query
 * unexecuted. The caller decides whether to read it once or observe it.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.data.model.conversation.message.ChatMessage
import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository
import io.realm.kotlin.query.RealmSingleQuery
import javax.inject.Inject

class FetchChatMessageUseCase @Inject internal constructor(
    private val chatMessageRepository: ChatMessageRepository
) {

    fun execute(id: String): RealmSingleQuery<ChatMessage> {
        return chatMessageRepository.fetchObservable(id)
    }

}
