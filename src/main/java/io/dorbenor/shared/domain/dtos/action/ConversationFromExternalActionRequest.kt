/*
 * Bundles a conversation, an action description and an email string into one serializable object,
 * so all three are encoded and decoded together.
 */
package io.dorbenor.shared.domain.dtos.action

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import kotlinx.serialization.Serializable

@Serializable
data class ConversationFromExternalActionRequest(
    val conversation: ConversationDTO,
    val actionDescription: ActionDescriptionDTO,
    val email: String,
)
