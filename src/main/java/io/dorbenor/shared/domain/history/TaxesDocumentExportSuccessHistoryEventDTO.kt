/*
 * Records a history event for a tax document exported successfully, carrying the shared history
 * fields plus the target account, category, service and remote id.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * automationId may be missing from input because it defaults to null; remoteId is nullable but has
 * no default, so input must still include it.
 */
@Serializable
data class TaxesDocumentExportSuccessHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class) override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val exportAccountId: String,
    val exportCategoryId: String,
    val exportService: TaxService,
    val remoteId: String?
) : HistoryEvent() {
    // Declared in the body so it is serialized but left out of equals, hashCode and toString.
    override val type: HistoryEventType = HistoryEventType.TAXES_DOCUMENT_EXPORT_SUCCESS
}
