package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * shareId must be present when decoding, while automationId may be absent and then stays null;
 * created is encoded through DateTimeSerializer.
 */
@Serializable
data class EnableLinkShareHistoryEventDTO(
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
    override val type: HistoryEventType = HistoryEventType.ENABLE_LINK_SHARE
}
