package com.dorbenor.android.conversation.domain

/**
 * What MuteNotificationUseCase takes: the conversation's id and whether it is muted.
 */
data class MuteNotificationRequest(
    val conversationId: String,
    val isMuted: Boolean,
)
