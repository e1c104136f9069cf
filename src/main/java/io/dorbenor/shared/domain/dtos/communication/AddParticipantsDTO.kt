/*
 * Serializable request to add participants, each with a role, plus optional invitation text and a
 * resend-email flag that defaults to false.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.participants.ParticipantWithRole
import io.dorbenor.shared.serialization.serializer.communication.ParticipantWithRoleSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
data class AddParticipantsDTO(
    val participants: List<@Serializable(ParticipantWithRoleSerializer::class) ParticipantWithRole>,
    val invitationText: String? = null,
    val resendInvitationEmail: Boolean = false
) {
    override fun toString(): String {
        // Properties are added in declaration order through property references, and simpleName!!
        // cannot fail for this named class.
        return ObjectStringBuilder(AddParticipantsDTO::class.simpleName!!)
            .add(::participants)
            .add(::invitationText)
            .add(::resendInvitationEmail)
            .toString()
    }
}
