/*
 * A serializable history record of type PRINTED that carries the shared HistoryEvent fields plus a
 * separate date, with both timestamps encoded through DateTimeSerializer.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * Because automationId defaults to null, it may be missing from decoded input, while date has no
 * default and must always be present.
 */
@Serializable
data class PrintedHistoryEventDTO(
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
) : HistoryEvent() {
    // Serialized, but kept out of equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.PRINTED
}
