package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository

/**
 * The stored conversations and shared spaces that hold unread messages.
 */
class UnreadConversationsUseCase(
    private val conversationRepository: ConversationRepository,
) {

    fun execute(): List<Conversation> = conversationRepository.fetchUnreadConversations()
}
