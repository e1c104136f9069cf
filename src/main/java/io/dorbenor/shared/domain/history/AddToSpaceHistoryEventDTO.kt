package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

/**
 * Equality covers only the constructor fields; automationId may be missing from the input and then
 * decodes as null.
 */
@Serializable
data class AddToSpaceHistoryEventDTO(
    val id: String,
    @Serializable(DateTimeSerializer::class) val created: DateTime,
    val relatedEntityType: String,
    val relatedEntityId: String,
    val sourceUserId: String,
    val names: NameContainer,
    val automationId: String? = null,
    val sharedSpaceId: String
) : HistoryEvent() {
    // Serialized, but not part of equals/hashCode/toString
    val type: HistoryEventType = HistoryEventType.ADD_TO_SPACE
}
