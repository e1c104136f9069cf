/*
 * Describes a serializable history event for removing a taxes document's connection to an export
 * account, category and tax service, alongside the shared event fields; its type is always
 * TAXES_DOCUMENT_CONNECTION_REMOVAL.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * The created field uses DateTimeSerializer because klock's DateTime has no built-in serializer.
 * Since automationId defaults to null, input that omits it still decodes.
 */
@Serializable
data class TaxesDocumentConnectionRemovalEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val exportAccountId: String,
    val exportCategoryId: String,
    val exportService: TaxService
) : HistoryEvent() {
    // Declared in the body so it is serialized but left out of equals, hashCode and toString.
    override val type: HistoryEventType = HistoryEventType.TAXES_DOCUMENT_CONNECTION_REMOVAL
}
