package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

/**
 * The created timestamp is encoded through DateTimeSerializer, and automationId may be missing
 * from the input, in which case it decodes as null.
 */
@Serializable
data class RemoveFromSpaceHistoryEventDTO(
    val id: String,
    @Serializable(with = DateTimeSerializer::class)
    val created: DateTime,
    val relatedEntityType: String,
    val relatedEntityId: String,
    val sourceUserId: String,
    val names: NameContainer,
    val automationId: String? = null,
    val sharedSpaceId: String,
) : HistoryEvent() {
    // Declared in the body so it is serialized but left out of equals, hashCode and toString.
    val type: HistoryEventType = HistoryEventType.REMOVE_FROM_SPACE
}
