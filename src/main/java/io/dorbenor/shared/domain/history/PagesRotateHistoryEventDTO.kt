/*
 * Models the history event for a page rotation: the shared event fields plus the rotated page
 * identifiers, with created encoded through DateTimeSerializer.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * automationId defaults to null and may be left out, while rotatedPages has no default and must
 * always be given.
 */
@Serializable
data class PagesRotateHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val rotatedPages: List<String>
) : HistoryEvent() {
    // Serialized, but not part of equals/hashCode/toString
    override val type: HistoryEventType = HistoryEventType.PAGES_ROTATE
}
