package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * Page restore event holding the page lists before and after; both lists must be present when
 * deserializing, while automationId may be omitted.
 */
@Serializable
data class PagesRestoreHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class) override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val oldPages: List<String>,
    val newPages: List<String>
) : HistoryEvent() {
    // Declared in the body so it is serialized but left out of equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.PAGES_RESTORE
}
