/*
 * Serializable history event that adds a sharedSpaceId to the common HistoryEvent fields and fixes
 * its type to ADD_TO_SPACE, so every instance reports that type.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

/**
 * The created timestamp is encoded through DateTimeSerializer, and automationId defaults to null
 * when the caller omits it.
 */
@Serializable
data class AddToSpaceHistoryEventDTO(
    override val id: String,
    @Serializable(DateTimeSerializer::class) override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val sharedSpaceId: String
) : HistoryEvent() {
    // Serialized, but not part of equals/hashCode/toString
    override val type: HistoryEventType = HistoryEventType.ADD_TO_SPACE
}
