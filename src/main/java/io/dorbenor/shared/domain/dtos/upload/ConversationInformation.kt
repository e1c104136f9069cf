/*
 * Identifies a conversation, with optional identifier, sender and message, each defaulting to
 * null.
 */
package io.dorbenor.shared.domain.dtos.upload

data class ConversationInformation(val conversationId: String, val identifier: String? = null, val senderId: String? = null, val message: String?= null)
