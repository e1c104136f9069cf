/*
 * A serializable request naming a conversation, a participant and a new phone number, with all
 * fields required.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNumberRequest(
    val conversationId: String,
    val participantId: String,
    val newPhoneNumber: String,
)
