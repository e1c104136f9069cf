/*
 * Declares the basic, mostly nullable properties of a document that a forwarder maps onto a
 * DocumentApiDTO; sortDate is read-only.
 */
package io.dorbenor.shared.domain.dtos.document

import com.soywiz.klock.DateTime

import io.dorbenor.shared.enums.AutoProcessingStatus
import io.dorbenor.shared.enums.PublicDocumentStatus

/**
 * Basic information of a document.
 */
public interface DocumentInformation {
    public var title: String?
    public var changeDate: DateTime?
    public var createDate: DateTime?
    public var status: PublicDocumentStatus?

    public var issueDate: DateTime?
    public var totalPageCount: Short?
    public var maxPageNr: Short?
    public var note: String?

    public val sortDate: DateTime?

    public var autoProcessingStatus: AutoProcessingStatus?

    public var read: Boolean
    /**
     * read, reviewed, secured, signed and preventAutoTitle are non-null, so implementations must
     * answer them even when nothing is stored.
     */
    public var reviewed: Boolean

    public var dorbenorBoxId: String?
    public var secured: Boolean
    public var signed: Boolean
    public var preventAutoTitle: Boolean
}
