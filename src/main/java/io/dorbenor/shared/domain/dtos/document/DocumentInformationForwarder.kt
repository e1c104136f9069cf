/*
 * Maps DocumentInformation onto a DocumentApiDTO. Most properties delegate straight to its fields,
 * but total page count, max page number, auto-processing status, secured and signed are read from
 * DTO properties and written into its attributes map under GeneralDynamicProperties keys. Issue
 * dates are narrowed to a calendar date, and nullable document flags read as false. fillFrom
 * copies a whole DocumentInformation in through the same paths.
 */
package io.dorbenor.shared.domain.dtos.document

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.enums.AutoProcessingStatus
import io.dorbenor.shared.enums.PublicDocumentStatus

/**
 * Forwards the [DocumentInformation] properties to a [DocumentApiDTO].
 */
public class DocumentInformationForwarder(private val document: DocumentApiDTO) :
        DocumentInformation {
    /**
     * A source with a null title therefore leaves the current title in place during fillFrom.
     */
    override var title: String?
        get() = document.title
        set(value) {
            // null titles are ignored
            if (value != null) {
                document.title = value
            }
        }
    override var changeDate: DateTime? by document::modified
    override var createDate: DateTime? by document::created
    override var status: PublicDocumentStatus? by document::status
    /**
     * Only the date part is stored, so reads return the start of that day; a value at 14:30 on
     * some day reads back as 00:00 of the same day.
     */
    override var issueDate: DateTime?
        get() = document.issueDate?.dateTimeDayStart
        set(value) {
            document.issueDate = value?.date
        }
    /**
     * Int-to-Short conversion keeps the low 16 bits, so a count above 32767 reads back wrapped;
     * the setter writes the attribute rather than the totalPageCount property the getter reads.
     */
    override var totalPageCount: Short?
        get() = document.totalPageCount?.toShort()
        set(value) {
            document.attributes.set(DocumentAttributes.GeneralDynamicProperties.TOTAL_PAGE_COUNT, value?.toInt())
        }
    override var maxPageNr: Short?
        get() = document.maxPageNr?.toShort()
        set(value) {
            document.attributes.set(
                    DocumentAttributes.GeneralDynamicProperties.MAX_PAGE_NR,
                    value?.toInt())
        }
    override var note: String? by document::note
    override val sortDate: DateTime? by document::sortDate
    override var autoProcessingStatus: AutoProcessingStatus?
        get() = document.autoProcessingStatus
        set(value) {
            document.attributes.set(DocumentAttributes.GeneralDynamicProperties.AUTO_PROCESSING_STATUS, value)
        }
    override var read: Boolean by document::read
    override var reviewed: Boolean by document::reviewed
    override var dorbenorBoxId: String? by document::dorbenorBoxId
    /**
     * A missing secured value reads as false; writing stores the flag in the attributes map.
     */
    override var secured: Boolean
        get() = document.secured ?: false
        set(value) {
            document.attributes.set(DocumentAttributes.GeneralDynamicProperties.SECURED, value)
        }
    override var signed: Boolean
        get() = document.signed ?: false
        set(value) {
            document.attributes.set(DocumentAttributes.GeneralDynamicProperties.SIGNED, value)
        }
    override var preventAutoTitle: Boolean by document::preventAutoTitle

    internal fun fillFrom(source: DocumentInformation) {
        this.title = source.title
        this.changeDate = source.changeDate
        this.createDate = source.createDate
        this.status = source.status
        this.issueDate = source.issueDate
        this.note = source.note
        this.read = source.read
        this.reviewed = source.reviewed
        this.dorbenorBoxId = source.dorbenorBoxId
        this.preventAutoTitle = source.preventAutoTitle

        // Attribute-backed values are written directly with the same keys and conversions their
        // setters use; sortDate is not copied because it is read-only.
        document.attributes.set(DocumentAttributes.GeneralDynamicProperties.TOTAL_PAGE_COUNT, source.totalPageCount?.toInt())
        document.attributes.set(DocumentAttributes.GeneralDynamicProperties.MAX_PAGE_NR, source.maxPageNr?.toInt())
        document.attributes.set(DocumentAttributes.GeneralDynamicProperties.AUTO_PROCESSING_STATUS, source.autoProcessingStatus)
        document.attributes.set(DocumentAttributes.GeneralDynamicProperties.SECURED, source.secured)
        document.attributes.set(DocumentAttributes.GeneralDynamicProperties.SIGNED, source.signed)
    }
}
