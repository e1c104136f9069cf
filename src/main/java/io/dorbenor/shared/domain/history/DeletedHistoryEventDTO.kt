/*
 * Serializable record of a deletion in an entity's history: both timestamps pass through
 * DateTimeSerializer, type defaults to DELETED, and equality, hashing and text form are written
 * out by hand over the HistoryEvent fields plus date.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
class DeletedHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    @Serializable(with = DateTimeSerializer::class)
    val date: DateTime,
    override val type: HistoryEventType = HistoryEventType.DELETED,
) : HistoryEvent() {

    /**
     * Compares every constructor field except type, so two events differing only in type count as
     * equal; hashCode must keep to the same field set so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeletedHistoryEventDTO) return false
        return id == other.id &&
                created == other.created &&
                relatedEntityType == other.relatedEntityType &&
                relatedEntityId == other.relatedEntityId &&
                sourceUserId == other.sourceUserId &&
                names == other.names &&
                automationId == other.automationId &&
                date == other.date
    }

    /**
     * Folds fields in the same order as equals using result = 31 * result + fieldHash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + relatedEntityType.hashCode()
        result = 31 * result + relatedEntityId.hashCode()
        result = 31 * result + sourceUserId.hashCode()
        result = 31 * result + names.hashCode()
        // A null automationId contributes 0 instead of throwing.
        result = 31 * result + (automationId?.hashCode() ?: 0)
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        // Type is left out here as well.
        return "DeletedHistoryEventDTO(id=$id, created=$created, relatedEntityType=$relatedEntityType, relatedEntityId=$relatedEntityId, sourceUserId=$sourceUserId, names=$names, automationId=$automationId, date=$date)"
    }
}
