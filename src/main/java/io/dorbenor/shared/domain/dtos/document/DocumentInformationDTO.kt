/*
 * Holds a document's metadata as a serializable data class implementing DocumentInformation, with
 * each date field encoded and decoded through DateTimeSerializer.
 */
package io.dorbenor.shared.domain.dtos.document

import com.soywiz.klock.DateTime
import io.dorbenor.shared.enums.AutoProcessingStatus
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional when
 * decoding; absent keys become null, false, 0 for page counts, or reviewSuggested for the
 * processing status.
 */
@Serializable
data class DocumentInformationDTO(
    override var title: String? = null,
    @Serializable(with = DateTimeSerializer::class)
    override var changeDate: DateTime? = null,
    @Serializable(with = DateTimeSerializer::class)
    override var createDate: DateTime? = null,
    override var status: PublicDocumentStatus? = null,
    @Serializable(with = DateTimeSerializer::class)
    override var issueDate: DateTime? = null,
    override var totalPageCount: Short? = 0,
    override var maxPageNr: Short? = 0,
    override var note: String? = null,
    @Serializable(with = DateTimeSerializer::class)
    override val sortDate: DateTime? = null,
    override var autoProcessingStatus: AutoProcessingStatus? = AutoProcessingStatus.reviewSuggested,
    override var read: Boolean = false,
    override var reviewed: Boolean = false,
    override var dorbenorBoxId: String? = null,
    override var secured: Boolean = false,
    override var signed: Boolean = false,
    override var preventAutoTitle: Boolean = false,
) : DocumentInformation
