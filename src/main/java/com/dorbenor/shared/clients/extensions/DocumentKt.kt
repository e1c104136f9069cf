/*
 * Read-only helpers, plus one title setter, over a Document and its reminders, conversations,
 * pages and dynamic attributes; they derive display state such as titles, upload status, a
 * deletion countdown and edit permissions. Most of them read the document's fields directly.
 * amISender builds on isSenderReceiverIdentified, getAutoTitle uses amISender to pick the other
 * party, and refreshTitle writes that title back unless auto titling is turned off. uploadStatus
 * combines the stored status, upload state and error with the shared AppInstance.uploadHelper, so
 * its result can change while the document stays the same.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.constants.Constants
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.DocumentUploadStatus
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.days
import io.dorbenor.core.shared.enums.Language
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.utils.TitleGenerator
import io.realm.kotlin.ext.isValid

/**
 * The day difference from today to the day 90 days after the last modification. Both dates are
 * taken at start of day, so the time of day does not shift the count. Returns -1 when the document
 * has no modifiedDate.
 */
val Document.daysBeforePermanentlyDeleted: Int
    get() {
        modifiedDate?.let {
            val now = DateTime.now().startOfDay
            val modifiedDate = it.toDateTime().startOfDay
            // permanently delete the document after 3 months, so days remaining to delete permanently is from now to 90 days from now
            return now.diffInDays(modifiedDate + 90.days)
        }
        return -1
    }

/**
 * True only when a sender or receiver is known, the sender is absent or is the user's own company
 * (ContactType.ME), and the receiver is absent or has a company that is not ME. For example, a
 * sender marked ME with a null receiver gives true, while a receiver without a company gives
 * false.
 */
fun Document.amISender(): Boolean {
    if (!isSenderReceiverIdentified()) return false
    return (sender == null || sender?.company?.contactType == ContactType.ME) &&
            (receiver == null || (receiver?.company != null && receiver?.company?.contactType != ContactType.ME))
}

fun Document.isSenderReceiverIdentified(): Boolean {
    return sender != null || receiver != null
}

fun Document.getPreviewPage(): Page? {
    return if (pages.isNotEmpty()) pages[0] else null
}

val Document.openReminders: List<Reminder>
    get() {
        return filterOpenReminders(reminders)
    }

val Document.activeConversations: List<Conversation>
    get() = sharedSpaces
        .filterNot {
            it.deleted
        }

/**
 * Drops deleted and done reminders, then orders the rest by start date. Reminders without a start
 * date sort first, because sortedBy places null keys before any value.
 */
fun filterOpenReminders(reminders: List<Reminder>): List<Reminder> {
    return filterActiveReminders(reminders)
        .filter { !it.done }
        .sortedBy { it.startDate?.toRealmInstant() }
}

fun filterActiveReminders(reminders: List<Reminder>): List<Reminder> {
    return reminders.filterNot { it.deleted }
}

fun Document.isSharedForAnalysis(): Boolean {
    // Comparing with true makes a missing or non-boolean value count as not shared.
    return this.dynamicAttributes[DocumentAttributes.GeneralDynamicProperties.SHARED_WITH_BE_A_HERO] == true
}

fun Document.refreshTitle(userLanguage: Language?) {
    // A user-set title is kept when preventAutoTitle is on. Otherwise the title is replaced on
    // each call, and getAutoTitle falls back to the current title when it cannot build one.
    if (!preventAutoTitle) {
        title = getAutoTitle(userLanguage)
    }
}

/**
 * The title made of the other party's company, the document type and the issue date (see
 * TitleGenerator); the current title when fewer than two of them are known.
 */
fun Document.getAutoTitle(userLanguage: Language?): String {
    // The party named in the title is the other side: the receiver when the user sent the
    // document, otherwise the sender, which also covers the case where neither party is known.
    val issuer = if (amISender()) receiver else sender
    return TitleGenerator.generateAutoTitle(
        issuer?.company?.companyName,
        issueDateValue?.toDate(),
        documentType?.localizedName,
        userLanguage ?: Language.DEFAULT_LANGUAGE
    ) ?: title
}

val Document.isUploaded: Boolean
    get() {
        // Only DONE and CLASSIFIED count here; unlike uploadStatus, this ignores upload state and
        // upload errors.
        return status in arrayOf(PublicDocumentStatus.DONE, PublicDocumentStatus.CLASSIFIED)
    }

// valid only if the document and every one of its (at least one) pages are valid
fun Document.allPagesValid(): Boolean {
    var valid = isValid() && pages.isNotEmpty()
    if (valid) {
        pages.forEach { valid = valid and it.isValid() }
    }
    return valid
}

fun Document.isBasicDataAvailable(): Boolean {
    return (sender != null || receiver != null)
            && issueDate != null
            && documentType != null
}

/**
 * The user owns the document as long as no other owner is set.
 */
val Document.isUserOwner: Boolean
    get() {
        return owner == null
    }

val Document.expiry: Date?
    get() {
        return attributes?.let {
            it[DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE]
        }
    }

/**
 * The first tax-export entry whose successful flag is false. Entries with no flag are not treated
 * as failed, and the result is null when the document has no attributes or no export entries.
 */
val Document.failedTaxAccountAttribute: ComposedAttribute?
    get() = attributes?.get(DocumentExportInformationTypeContainer.taxesExportType)
        ?.firstOrNull { (it[DocumentExportInformationTypeContainer.successful] == false) }

/**
 * Same as the property, but the entry's remoteService must also equal the given service.
 */
fun Document.failedTaxAccountAttribute(type: TaxService): ComposedAttribute? {
    return attributes?.get(DocumentExportInformationTypeContainer.taxesExportType)
        ?.firstOrNull {
            (it[DocumentExportInformationTypeContainer.successful] == false) &&
                    (it[DocumentExportInformationTypeContainer.remoteService] == type)
        }
}

fun Document.isExportedToAnyTaxService(): Boolean {
    // Any export entry counts, failed ones included; the result is false when the attributes or
    // the list are null or empty.
    return attributes?.get(DocumentExportInformationTypeContainer.taxesExportType)?.isNotEmpty() == true
}

fun getDocHistoryPath(docId: String): String {
    return "/documents/$docId/history"
}

val Document.shouldCheckForLicense: Boolean
    get() {
        // Defaults to checking the license when there is no conversation information or when it
        // leaves the flag unset.
        return metaConversationInformation?.checkDocLicense ?: true
    }

fun canRetryUpload(errorCode: Int): Boolean {
    return Constants.retryableErrorCodes.contains(errorCode)
}

/**
 * Cases are tried in order, so an upload error wins over everything: a document with status DONE
 * and a non-null uploadError reports UPLOAD_FAILED. A document counts as uploading while
 * AppInstance.uploadHelper contains its fId, even if its stored status says otherwise. Anything
 * that matches no case is reported as ANALYSING.
 */
val Document.uploadStatus get() = when {
    uploadError != null -> {
        DocumentUploadStatus.UPLOAD_FAILED
    }
    status == PublicDocumentStatus.DONE || status == PublicDocumentStatus.CLASSIFIED || uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_DONE -> {
        DocumentUploadStatus.ANALYSED
    }
    status == PublicDocumentStatus.UPLOADING || AppInstance.uploadHelper.contains(fId) -> {
        DocumentUploadStatus.UPLOADING
    }
    uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING -> {
        DocumentUploadStatus.UPLOAD_PENDING
    }
    else -> {
        DocumentUploadStatus.ANALYSING
    }
}

/**
 * Function form of [uploadStatus].
 */
@JvmName("uploadStatusOf")
fun Document.getUploadStatus(): DocumentUploadStatus = uploadStatus

fun Document.isReadOnly(attributeName: String): Boolean {
    // Uses the first POJO with the given name; the result is false when none matches or when its
    // source or readOnly value is null.
    return dynamicAttributePOJOs.firstOrNull {
        it.attributeName == attributeName
    }?.source?.readOnly ?: false
}

fun Document.isEInvoice(): Boolean {
    // Checks whether the e-invoice attribute is read-only, not what value it stores.
    return isReadOnly(DocumentAttributes.TypeSpecificDynamicProperties.IS_E_INVOICE.key)
}

fun Document.isDocTypeEditAllowed(documentType: DocumentType): Boolean {

    /**
     * We are putting this limitation for only `Bills`.
     */
    if (documentType.fId != "bill") return true

    // Refuses the change only when the e-invoice attribute is read-only and the document's current
    // type already has the requested fId, which here is bill. With no such attribute, or no
    // readOnly value, the edit is allowed.
    return this.dynamicAttributePOJOs.firstOrNull {
        it.attributeName == DocumentAttributes.TypeSpecificDynamicProperties.IS_E_INVOICE.key
    }?.source?.readOnly?.let { readOnly ->
        !(readOnly && (this.documentType?.fId == documentType.fId))
    } ?: true
}
