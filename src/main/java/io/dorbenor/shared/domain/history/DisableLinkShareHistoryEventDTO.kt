package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * History event of type DISABLE_LINK_SHARE. created is encoded through DateTimeSerializer, and an
 * absent automationId decodes as null.
 */
@Serializable
public data class DisableLinkShareHistoryEventDTO(
        override val id: String,
        @Serializable(with = DateTimeSerializer::class)
        override val created: DateTime,
        override val relatedEntityType: String,
        override val relatedEntityId: String,
        override val sourceUserId: String,
        override val names: NameContainer,
        override val automationId: String? = null,
        val shareId: String
) : HistoryEvent() {
    // Declared in the body so it is serialized but left out of equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.DISABLE_LINK_SHARE
}
