/*
 * Serializable result pairing one participant with its conversation id and an optional role, which
 * is null when not given.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import kotlinx.serialization.Serializable

@Serializable
data class AddParticipantResult(
    var participant: Participant,
    var conversationId: String,
    var role: Role? = null
)
