/*
 * Holds a serializable history event for a download, carrying the shared HistoryEvent fields plus
 * a separate date alongside the created timestamp. Both timestamps are encoded through
 * DateTimeSerializer, and the hand-written equals, hashCode and toString cover every field except
 * type.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * When type is absent from the input it defaults to HistoryEventType.DOWNLOADED.
 */
@Serializable
class DownloadedHistoryEventDTO(
        override val id: String,
        @Serializable(DateTimeSerializer::class)
        override val created: DateTime,
        override val relatedEntityType: String,
        override val relatedEntityId: String,
        override val sourceUserId: String,
        override val names: NameContainer,
        override val automationId: String? = null,
        @Serializable(DateTimeSerializer::class)
        val date: DateTime,
        override val type: HistoryEventType = HistoryEventType.DOWNLOADED
) : HistoryEvent() {
    override fun toString(): String {
        return "DownloadedHistoryEventDTO(id=$id, created=$created, relatedEntityType=$relatedEntityType, relatedEntityId=$relatedEntityId, sourceUserId=$sourceUserId, names=$names, automationId=$automationId, date=$date)"
    }

    /**
     * Two instances that differ only in type compare equal, which matches hashCode leaving type
     * out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DownloadedHistoryEventDTO) return false

        if (id != other.id) return false
        if (created != other.created) return false
        if (relatedEntityType != other.relatedEntityType) return false
        if (relatedEntityId != other.relatedEntityId) return false
        if (sourceUserId != other.sourceUserId) return false
        if (names != other.names) return false
        if (automationId != other.automationId) return false
        if (date != other.date) return false

        return true
    }

    /**
     * Folds the same eight fields that equals compares, multiplying by 31 at each step; a null
     * automationId contributes 0, so two equal objects always give the same hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + relatedEntityType.hashCode()
        result = 31 * result + relatedEntityId.hashCode()
        result = 31 * result + sourceUserId.hashCode()
        result = 31 * result + names.hashCode()
        result = 31 * result + (automationId?.hashCode() ?: 0)
        result = 31 * result + date.hashCode()
        return result
    }
}
