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
    override val id: String,
    @Serializable(with = DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val sharedSpaceId: String,
) : HistoryEvent() {
    // Declared in the body so it is serialized but left out of equals, hashCode and toString.
    override val type: HistoryEventType = HistoryEventType.REMOVE_FROM_SPACE
}
