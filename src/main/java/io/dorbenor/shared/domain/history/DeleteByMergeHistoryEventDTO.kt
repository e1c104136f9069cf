/*
 * Records a serializable DELETE_BY_MERGE history event that adds targetDocumentId to the shared
 * HistoryEvent fields.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * created is encoded through DateTimeSerializer; automationId may be absent from the input and
 * then defaults to null.
 */
@Serializable
data class DeleteByMergeHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class) override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val targetDocumentId: String
) : HistoryEvent() {
    /**
     * Fixed in the body rather than the constructor, so callers cannot pass another type.
     */
    override val type: HistoryEventType = HistoryEventType.DELETE_BY_MERGE
}
