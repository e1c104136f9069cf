package com.dorbenor.android.conversation.domain

/**
 * What SetConversationTitleUseCase takes: the conversation's id and its new title.
 */
data class MutableConversationDTO(
    val conversationId: String,
    val title: String,
)
