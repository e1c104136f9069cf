/*
 * Records a reordering of pages as a serializable history event, holding the common event fields
 * plus the page lists before and after, with created encoded through DateTimeSerializer.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * A missing automationId in the input decodes as null, but oldPages and newPages have no defaults,
 * so decoding fails when either is absent.
 */
@Serializable
data class PagesReorderHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val oldPages: List<String>,
    val newPages: List<String>
) : HistoryEvent() {
    // Kept out of the constructor so equals, hashCode and toString ignore it
    override val type: HistoryEventType = HistoryEventType.PAGES_REORDER
}
