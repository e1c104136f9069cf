/*
 * A serializable history event record that carries the shared HistoryEvent fields, with type
 * defaulting to HistoryEventType.UNKNOWN. The created timestamp is encoded through
 * DateTimeSerializer, while equals, hashCode and toString are written by hand over the other seven
 * properties.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
class UnknownHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class) override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    override val type: HistoryEventType = HistoryEventType.UNKNOWN
) : HistoryEvent() {

    // type is left out of equality, hashing and toString
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so only another UnknownHistoryEventDTO can compare equal.
        if (other !is UnknownHistoryEventDTO) return false

        if (id != other.id) return false
        if (created != other.created) return false
        if (relatedEntityType != other.relatedEntityType) return false
        if (relatedEntityId != other.relatedEntityId) return false
        if (sourceUserId != other.sourceUserId) return false
        if (names != other.names) return false
        if (automationId != other.automationId) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash folds the same seven fields that equals compares, in the same order, so equal
        // instances always hash alike.
        var result = id.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + relatedEntityType.hashCode()
        result = 31 * result + relatedEntityId.hashCode()
        result = 31 * result + sourceUserId.hashCode()
        result = 31 * result + names.hashCode()
        // A null automationId contributes 0, so two events that differ only by a null versus
        // absent id still match.
        result = 31 * result + (automationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "UnknownHistoryEventDTO(id=$id, created=$created, relatedEntityType=$relatedEntityType, " +
                "relatedEntityId=$relatedEntityId, sourceUserId=$sourceUserId, names=$names, " +
                "automationId=$automationId)"
}
