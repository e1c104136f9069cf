package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * A missing automationId decodes as null, and created is read and written through
 * DateTimeSerializer because kotlinx.serialization has no built-in serializer for klock's
 * DateTime.
 */
@Serializable
data class CreateByPageExtractionHistoryEventDTO(
    override val id: String,
    @Serializable(DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val sourceDocumentId: String,
    val deletedFromSource: Boolean
) : HistoryEvent() {
    // Declared in the body so it is serialized but left out of equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.CREATE_BY_PAGE_EXTRACTION
}
