/*
 * Records a failed export of a taxes document to an account and category of a tax service as a
 * serializable history event, with the error response when one exists.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * The created timestamp is encoded through DateTimeSerializer, and automationId defaults to null.
 */
@Serializable
data class TaxesDocumentExportFailedHistoryEventDTO(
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
    val errorResponse: String?,
): HistoryEvent() {
    /**
     * Fixed here rather than passed in, so every instance reports this type.
     */
    override val type: HistoryEventType = HistoryEventType.TAXES_DOCUMENT_EXPORT_FAILED
}
