package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import kotlinx.serialization.Serializable

/**
 * Represents the conversationId and the participants found for the checked emails
 */
@Serializable
data class CheckEMailResult(val conversationId: String, val emailParticipantMapping: Map<String, Participant>) {

}
