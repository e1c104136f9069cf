package io.dorbenor.shared.domain.dtos.communication.participants

import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

/**
 * Holds contact information for one participant.
 *
 * @property identifier Unique identifier for this contact information
 * @property name Name of the participant
 * @property phoneNumber Phone number of the participant
 * @property description Description text of the participant
 */
@Serializable
class ContactInformation(
    var identifier: String,
    var name: String,
    var phoneNumber: String? = null,
    var description: String? = null,
) {

    /**
     * Equality rests on identifier alone, so two entries with the same identifier but different
     * name or phone number count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as ContactInformation
        return identifier == other.identifier
    }

    /**
     * Hashes only identifier to match equals. Changing identifier while the object sits in a hash
     * set or map makes it unfindable.
     */
    override fun hashCode(): Int {
        return identifier.hashCode()
    }

    override fun toString(): String {
        return ObjectStringBuilder(this::class.simpleName!!)
            .add(::identifier)
            .add(::name)
            .add(::phoneNumber)
            .add(::description)
            .toString()
    }

    fun copy(): ContactInformation {
        return ContactInformation(identifier, name, phoneNumber, description)
    }

    companion object {
        private const val serialVersionUID: Long = -2661511752831337489L
    }
}
