package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.ChatMessage
import io.realm.kotlin.MutableRealm

// Marks every given message as already parsed for link previews.
internal class MarkParsedForLinks: (MutableRealm) -> Unit {
    /**
     * Must be assigned before invoke, otherwise accessing this lateinit property throws.
     */
    lateinit var messages: List<ChatMessage>

    override fun invoke(realm: MutableRealm) {
        messages.map { it.isParsedForLinks = true }
    }
}
