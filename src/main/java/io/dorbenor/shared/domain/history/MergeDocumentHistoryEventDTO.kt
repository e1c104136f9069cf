package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

/**
 * History event for a document merge. sourceDocumentIds has no default, so decoding fails without
 * it, while a missing automationId decodes as null.
 */
@Serializable
data class MergeDocumentHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class) override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val sourceDocumentIds: Map<String, List<String>>
) : HistoryEvent() {
    // Declared in the body so it is serialized but left out of equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.MERGE_DOCUMENT
}
