/*
 * Decides which history event DTO a json payload becomes, based only on its type field.
 * selectDeserializer turns that string into a HistoryEventType and substitutes UNKNOWN whenever
 * reading or parsing fails. getSerializer then maps each enum constant to the generated serializer
 * of its DTO, which the library applies to the same element. The when has no else branch and is
 * used as an expression, so it must cover every HistoryEventType constant. Adding a constant to
 * the enum therefore stops compilation here until a serializer is mapped for it.
 */
package io.dorbenor.shared.serialization.serializer.history

import io.dorbenor.shared.domain.history.AddAttributeHistoryEventDTO
import io.dorbenor.shared.domain.history.AddToSpaceHistoryEventDTO
import io.dorbenor.shared.domain.history.CreateByPageExtractionHistoryEventDTO
import io.dorbenor.shared.domain.history.DeleteByMergeHistoryEventDTO
import io.dorbenor.shared.domain.history.DeletedHistoryEventDTO
import io.dorbenor.shared.domain.history.DisableLinkShareHistoryEventDTO
import io.dorbenor.shared.domain.history.DownloadedHistoryEventDTO
import io.dorbenor.shared.domain.history.EditAttributeHistoryEventDTO
import io.dorbenor.shared.domain.history.EnableLinkShareHistoryEventDTO
import io.dorbenor.shared.domain.history.FirstAnalysisHistoryEventDTO
import io.dorbenor.shared.domain.history.HistoryEvent
import io.dorbenor.shared.domain.history.HistoryEventType
import io.dorbenor.shared.domain.history.MergeDocumentHistoryEventDTO
import io.dorbenor.shared.domain.history.PagesExtractHistoryEventDTO
import io.dorbenor.shared.domain.history.PagesRemoveHistoryEventDTO
import io.dorbenor.shared.domain.history.PagesReorderHistoryEventDTO
import io.dorbenor.shared.domain.history.PagesRestoreHistoryEventDTO
import io.dorbenor.shared.domain.history.PagesRotateHistoryEventDTO
import io.dorbenor.shared.domain.history.PrintedHistoryEventDTO
import io.dorbenor.shared.domain.history.RemoveAttributeHistoryEventDTO
import io.dorbenor.shared.domain.history.RemoveFromSpaceHistoryEventDTO
import io.dorbenor.shared.domain.history.RepeatedAnalysisHistoryEventDTO
import io.dorbenor.shared.domain.history.RestoredHistoryEventDTO
import io.dorbenor.shared.domain.history.TaxesDocumentConnectionRemovalEventDTO
import io.dorbenor.shared.domain.history.TaxesDocumentExportFailedHistoryEventDTO
import io.dorbenor.shared.domain.history.TaxesDocumentExportSuccessHistoryEventDTO
import io.dorbenor.shared.domain.history.UnknownHistoryEventDTO
import io.dorbenor.shared.domain.history.UploadedHistoryEventDTO
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * HistoryEvent::class names the polymorphic base that every serializer returned below must
 * produce.
 */
object HistoryPolymorphicSerializer : JsonContentPolymorphicSerializer<HistoryEvent>(HistoryEvent::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<HistoryEvent> {
        val type = try {
            // Every failure here lands in the catch. A non-object element makes jsonObject throw
            // IllegalArgumentException, and a missing key or json null trips !! with
            // NullPointerException.
            val typeString = element.jsonObject["type"]!!.jsonPrimitive.contentOrNull!!
            // valueOf matches names exactly, so {"type":"uploaded"} fails here and decodes through
            // UnknownHistoryEventDTO.
            HistoryEventType.valueOf(typeString)
        } catch (e: Exception) {
            // a missing or unknown type falls back to UNKNOWN
            HistoryEventType.UNKNOWN
        }
        // The chosen strategy decodes the whole element, type field included. A non-object element
        // still reaches the UNKNOWN serializer, which receives that same element.
        return getSerializer(type)
    }

    /**
     * Each constant maps to its own DTO serializer. The out projection lets each one be returned
     * as a strategy for the HistoryEvent base.
     */
    private fun getSerializer(type: HistoryEventType): KSerializer<out HistoryEvent> = when (type) {
        HistoryEventType.UPLOADED -> UploadedHistoryEventDTO.serializer()
        HistoryEventType.FIRST_ANALYSIS -> FirstAnalysisHistoryEventDTO.serializer()
        HistoryEventType.REPEATED_ANALYSIS -> RepeatedAnalysisHistoryEventDTO.serializer()
        HistoryEventType.ADD_ATTRIBUTE -> AddAttributeHistoryEventDTO.serializer()
        HistoryEventType.REMOVE_ATTRIBUTE -> RemoveAttributeHistoryEventDTO.serializer()
        HistoryEventType.EDIT_ATTRIBUTE -> EditAttributeHistoryEventDTO.serializer()
        HistoryEventType.ENABLE_LINK_SHARE -> EnableLinkShareHistoryEventDTO.serializer()
        HistoryEventType.DISABLE_LINK_SHARE -> DisableLinkShareHistoryEventDTO.serializer()
        HistoryEventType.ADD_TO_SPACE -> AddToSpaceHistoryEventDTO.serializer()
        HistoryEventType.REMOVE_FROM_SPACE -> RemoveFromSpaceHistoryEventDTO.serializer()
        HistoryEventType.PAGES_ROTATE -> PagesRotateHistoryEventDTO.serializer()
        HistoryEventType.PAGES_REMOVE -> PagesRemoveHistoryEventDTO.serializer()
        HistoryEventType.PAGES_RESTORE -> PagesRestoreHistoryEventDTO.serializer()
        HistoryEventType.PAGES_REORDER -> PagesReorderHistoryEventDTO.serializer()
        HistoryEventType.PAGES_EXTRACT -> PagesExtractHistoryEventDTO.serializer()
        HistoryEventType.CREATE_BY_PAGE_EXTRACTION -> CreateByPageExtractionHistoryEventDTO.serializer()
        HistoryEventType.MERGE_DOCUMENT -> MergeDocumentHistoryEventDTO.serializer()
        HistoryEventType.DELETE_BY_MERGE -> DeleteByMergeHistoryEventDTO.serializer()
        HistoryEventType.DELETED -> DeletedHistoryEventDTO.serializer()
        HistoryEventType.RESTORED -> RestoredHistoryEventDTO.serializer()
        HistoryEventType.DOWNLOADED -> DownloadedHistoryEventDTO.serializer()
        HistoryEventType.PRINTED -> PrintedHistoryEventDTO.serializer()
        HistoryEventType.TAXES_DOCUMENT_EXPORT_SUCCESS -> TaxesDocumentExportSuccessHistoryEventDTO.serializer()
        HistoryEventType.TAXES_DOCUMENT_EXPORT_FAILED -> TaxesDocumentExportFailedHistoryEventDTO.serializer()
        HistoryEventType.TAXES_DOCUMENT_CONNECTION_REMOVAL -> TaxesDocumentConnectionRemovalEventDTO.serializer()
        // UNKNOWN is both a regular constant and the fallback. A payload that literally says
        // "UNKNOWN" and one with an unparseable type therefore decode the same way.
        HistoryEventType.UNKNOWN -> UnknownHistoryEventDTO.serializer()
    }
}
