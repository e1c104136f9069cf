/*
 * Binds MessageEntityRepository to chat messages, pairing ChatMessageDTO with the stored
 * ChatMessage class and supplying blank instances through create.
 */
package com.dorbenor.shared.clients.data.repository.conversation.message

import com.dorbenor.shared.clients.data.model.conversation.message.ChatMessage
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.realm.kotlin.TypedRealm

class ChatMessageRepository(realm: TypedRealm) :
    MessageEntityRepository<ChatMessageDTO, ChatMessage>(realm) {
    override fun create() = ChatMessage()

    override val classType get() = ChatMessage::class
}
