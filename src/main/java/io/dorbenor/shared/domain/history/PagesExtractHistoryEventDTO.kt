/*
 * Holds one serializable history event for a page extraction: the shared HistoryEvent fields plus
 * target document, extracted page list and deletion flag, tagged PAGES_EXTRACT.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * The klock DateTime in created needs DateTimeSerializer to serialize, and automationId defaults
 * to null, so it may be absent when decoding.
 */
@Serializable
data class PagesExtractHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val targetDocumentId: String,
    val deletedFromSource: Boolean,
    val extractedPages: List<String>,
) : HistoryEvent() {
    // Declared in the body so it stays out of equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.PAGES_EXTRACT
}
