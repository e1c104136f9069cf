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
    val id: String,
    @Serializable(with = DateTimeSerializer::class) val created: DateTime,
    val relatedEntityType: String,
    val relatedEntityId: String,
    val sourceUserId: String,
    val names: NameContainer,
    val automationId: String? = null,
    val oldPages: List<String>,
    val newPages: List<String>
) : HistoryEvent() {
    // Kept out of the constructor so it is serialized but not part of equals, hashCode and toString
    val type: HistoryEventType = HistoryEventType.PAGES_REMOVE
}
