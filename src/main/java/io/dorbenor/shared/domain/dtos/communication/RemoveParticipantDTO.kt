/*
 * Serializable request naming a set of participants to remove, with both keep flags false when
 * omitted.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import kotlinx.serialization.Serializable

@Serializable
data class RemoveParticipantDTO(
    val participants: Set<Participant>,
    val keepDocuments: Boolean = false,
    val keepHistory: Boolean = false
)
