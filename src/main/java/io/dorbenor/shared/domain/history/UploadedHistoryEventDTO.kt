package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

/**
 * Every field but automationId must be present when decoding; a missing automationId becomes null,
 * and created goes through DateTimeSerializer.
 */
@Serializable
data class UploadedHistoryEventDTO(
    val id: String,
    @Serializable(with = DateTimeSerializer::class)
    val created: DateTime,
    val relatedEntityType: String,
    val relatedEntityId: String,
    val sourceUserId: String,
    val names: NameContainer,
    val automationId: String? = null,
    val source: String
): HistoryEvent() {
    // Serialized, but not part of equals/hashCode/toString
    val type: HistoryEventType = HistoryEventType.UPLOADED
}
