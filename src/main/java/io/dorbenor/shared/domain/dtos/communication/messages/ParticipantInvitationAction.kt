package io.dorbenor.shared.domain.dtos.communication.messages

import kotlinx.serialization.Serializable

/**
 * What happened to a participant, as a participant message tells it; serialized by constant name.
 */
@Serializable
enum class ParticipantInvitationAction {
    INVITED,
    ACCEPT,
    DECLINE,
    JOINED,
    REMOVED,
    ROLE_CHANGED,
    RENAMED,
}
