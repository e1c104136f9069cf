package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

/**
 * The created timestamp is encoded through DateTimeSerializer, and automationId may be left out of
 * the input, in which case it is null.
 */
@Serializable
data class PagesRemoveHistoryEventDTO(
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
    // Kept out of the constructor so it is serialized but not part of equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.PAGES_REMOVE
}
