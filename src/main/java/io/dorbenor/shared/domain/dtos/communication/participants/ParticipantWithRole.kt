/*
 * Pairs a participant with a role and converts between the two forms: ofParticipant builds a
 * role-bearing copy of a Participant, and toParticipant drops the role again. Both copy the same
 * six fields that are set after construction. Equality and hashing extend the parent's versions
 * with the role.
 */
package io.dorbenor.shared.domain.dtos.communication.participants

import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.serialization.serializer.communication.ParticipantWithRoleSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

/**
 * Represents a [Participant] with an attached [Role].
 *
 * @property role The [Role] of the [Participant]
 */
@Serializable(with = ParticipantWithRoleSerializer::class)
class ParticipantWithRole(
    id: String,
    name: String?,
    type: ParticipantType,
    val role: Role
) : Participant(id, name, type) {

    /**
     * Arguments are passed by position, so their order must match the Participant constructor's
     * parameter list.
     */
    fun toParticipant(): Participant {
        return Participant(id, name, type, kind, phoneNumber, joined, attributes, externalId, invited)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParticipantWithRole) return false
        // The parent's fields are compared first, then the role; a plain Participant is never
        // equal to this object.
        if (!super.equals(other)) return false
        return role == other.role
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // The role's hash is folded into the parent's, so objects that equals treats as equal
        // still get equal hashes.
        result = 31 * result + role.hashCode()
        return result
    }

    override fun toStringBuilder(): ObjectStringBuilder<Participant> = super.toStringBuilder().add(::role)

    companion object {

        fun getExample() = ParticipantWithRole(
            id = "5798835568c0e021ebc6eb48",
            name = "Alex Example",
            type = ParticipantType.fromString("USER"),
            role = Role.DEFAULT
        ).apply {
            kind = "customer"
            phoneNumber = "+15550100000"
            joined = false
            externalId = "foo.bar@example.com"
        }

        // Fields outside the constructor are set in apply, so a field added to Participant must be
        // copied here and in toParticipant or conversion drops it.
        fun ofParticipant(participant: Participant, role: Role): ParticipantWithRole {
            return ParticipantWithRole(
                participant.id,
                participant.name,
                participant.type,
                role
            ).apply {
                kind = participant.kind
                phoneNumber = participant.phoneNumber
                joined = participant.joined
                attributes = participant.attributes
                externalId = participant.externalId
                invited = participant.invited
            }
        }
    }
}
