/*
 * Serializable reply that pairs the existing conversations with a flag saying whether a new one
 * can be created.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import kotlinx.serialization.Serializable

@Serializable
data class ExistingConversations(val conversations: List<ConversationDTO>, val canCreateNew: Boolean)
