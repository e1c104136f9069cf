/*
 * Turns document filter selections into Realm query clauses and into in-memory passes over loaded
 * documents, and converts model objects and JSON to and from filter descriptors. Each query-side
 * extension takes a RealmQuery and returns it with one more RQL clause added through query(), so
 * callers can chain them; the State filter chains the archive, share and storage clauses. The
 * list-side extensions read each document's dynamic attributes for type-specific criteria, and
 * applyDeepDocTypeFilter picks the one for the filter's subtype. Their date checks go through
 * isMatchingDateRange, which widens the bounds to whole days. The JSON helpers log any failure and
 * return an empty result instead of throwing.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.document.filters.BoxFilter
import com.dorbenor.shared.clients.data.model.document.filters.CompanyFilter
import com.dorbenor.shared.clients.data.model.document.filters.ConversationFilter
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.document.filters.TagFilter
import com.dorbenor.shared.clients.data.model.document.filters.TypeFilter
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.soywiz.klock.Date
import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.shared.serialization.ObjectMapper
import io.dorbenor.shared.utils.extensions.isBetween
import io.dorbenor.shared.utils.extensions.isEqualOrAfter
import io.dorbenor.shared.utils.extensions.isEqualOrBefore
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmObject

/**
 * Each tag variant adds a single clause on the tags' fId path, built by the matching helper from
 * the tag list. NoTags needs no ids and matches documents whose tag list has size zero.
 */
fun <T : BaseRealmObject> DocumentFilter.Tag.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    return when(this) {
        is DocumentFilter.Tag.AllOf -> query.query(getAllOfQueryString(tags, "tags.fId"))
        is DocumentFilter.Tag.NoneOf -> query.query(getNoneOfQueryString(tags, "tags.fId"))
        is DocumentFilter.Tag.AnyOf -> query.query(getAnyOfQueryString(tags, "tags.fId"))
        is DocumentFilter.Tag.NoTags -> query.query("tags.@size = 0")
    }
}

fun <T : BaseRealmObject> DocumentFilter.DocumentType.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // Order matters: Any is tested first, so it wins whatever documentTypes holds. Several types
    // go through the any-of helper, while exactly one becomes a plain equality, e.g. a single type
    // with fId X gives "(documentType.fId == 'X')". An empty list leaves the query unchanged.
    return when {
        this is DocumentFilter.DocumentType.Any -> query.query("(documentType != nil)")
        documentTypes.size > 1 -> query.query(getAnyOfQueryString(documentTypes, "documentType.fId"))
        documentTypes.isNotEmpty() -> query.query("(documentType.fId == '${documentTypes.first().fId}')")
        else -> query
    }
}

fun <T : BaseRealmObject> DocumentFilter.Text.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // Case-insensitive substring match on the title. The search text is passed as the bound
    // argument $0 rather than being spliced into the query string.
    return query.query("(title CONTAINS[c] \$0)", searchTxt)
}

fun <T : RealmObject> DocumentFilter.OnlineSearch.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // Builds an OR chain of fId equalities. For ids [a, b] the request is "(fId == 'a' OR fId ==
    // 'b')", because the separator is left off after the last index. An empty id list still
    // narrows the query, through an fId comparison with a fixed literal, instead of returning it
    // unchanged.
    return if (id.isNotEmpty()) {
        var request = ""
        id.forEachIndexed { index, docId ->
            request += "fId == '$docId'${if (index != id.lastIndex) " OR " else ""}"
        }
        query.query("($request)")
    } else query.query("fId == 'no-such-id'")
}

fun <T : BaseRealmObject> DocumentFilter.Date.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // Each variant selects which date field is compared. startTime and endTime turn the filter's
    // start and end dates into the two bound arguments $0 and $1.
    return when (this) {
        is DocumentFilter.Date.IssueDate ->
            query.query(
                "issueDateValue BETWEEN {$0, $1}",
                startTime(startDate),
                endTime(endDate)
            )
        is DocumentFilter.Date.LastModifiedDate ->
            query.query(
                "modified BETWEEN {$0, $1}",
                startTime(startDate),
                endTime(endDate)
            )
        is DocumentFilter.Date.UploadDate -> query.query(
            "uploadDateValue BETWEEN {$0, $1}",
            startTime(startDate),
            endTime(endDate)
        )
    }
}

fun <T : RealmObject> DocumentFilter.Conversation.applyFilter(
    realm: TypedRealm,
    query: RealmQuery<T>
): RealmQuery<T> {
    return when (this) {
        is DocumentFilter.Conversation.NoConversation -> {
            // Documents counted as outside any conversation have no shared spaces.
            query.query("sharedSpaces.@count = 0")
        }

        is DocumentFilter.Conversation.SpaceOrMessage -> {
            // A conversation without documentIds is treated like one with none, so it falls
            // through to the fixed-literal branch below.
            val docIds: Set<String> = conversation.documentIds ?: setOf()
            if (docIds.isNotEmpty()) {
                var request = ""
                // Same OR-chain construction as the online search, but over a Set, so the last
                // index is size - 1. The clause order follows the set's iteration order.
                docIds.forEachIndexed { index, docId ->
                    request += "fId == '$docId'${if (index != docIds.size - 1) " OR " else ""}"
                }
                query.query("($request)")
            } else query.query("fId == 'no-such-id'")
        }
    }
}



/**
 * Each variant adds a single clause. NoDorbenorBox matches when either the box info itself or the
 * box inside it is null.
 */
fun <T : RealmObject> DocumentFilter.DorbenorBox.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // DorbenorBoxSet is a case-insensitive substring match on the box fId, not an equality. It also
    // drops documents flagged deleted.
    return when (this) {
        is DocumentFilter.DorbenorBox.DorbenorBoxSet ->
            query.query("(dorbenorBoxInfo.box.fId CONTAINS[c] '${fileebox.fId}' AND deleted != true)")

        is DocumentFilter.DorbenorBox.NoDorbenorBox ->
            query.query("(dorbenorBoxInfo = null OR dorbenorBoxInfo.box = null)")
    }
}

fun <T : RealmObject> DocumentFilter.OwnDocuments.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // Own documents are those with a null owner. The share filters below rely on the same rule:
    // SharedByMe requires owner == null and SharedWithMe requires owner != null.
    return query.query("(owner == null)")
}

fun <T : RealmObject> DocumentFilter.Company.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // Company matching is by contact ids. getRQLArray renders the company's iContacts as the list
    // for an IN clause, so a document matches when its sender or receiver fId is one of them.
    val request = when (this) {
        is DocumentFilter.Company.Receiver -> "(receiver.fId IN {${getRQLArray(company.iContacts)}})"
        is DocumentFilter.Company.Sender -> "(sender.fId IN {${getRQLArray(company.iContacts)}})"
        is DocumentFilter.Company.SenderAndReceiver -> {
            // Each side of SenderAndReceiver is matched independently. A side given as null
            // requires that side to be absent on the document. With a sender and no receiver, for
            // example, the clause is "sender.fId IN {...} AND receiver = null". Leaving both null
            // requires both to be absent.
            when {
                sender != null && receiver != null -> "(sender.fId IN {${getRQLArray(sender.iContacts)}} AND receiver.fId IN {${
                    getRQLArray(
                        receiver.iContacts
                    )
                }})"
                sender != null && receiver == null -> "(sender.fId IN {${getRQLArray(sender.iContacts)}} AND receiver = null)"
                receiver != null -> "(sender = null AND receiver.fId IN {${
                    getRQLArray(
                        receiver.iContacts
                    )
                }})"
                else -> "(sender = null AND receiver = null)"
            }
        }
        is DocumentFilter.Company.SenderOrReceiver -> "(sender.fId IN {${getRQLArray(company.iContacts)}} OR receiver.fId IN {${
            getRQLArray(
                company.iContacts
            )
        }})"
        is DocumentFilter.Company.NoReceiver -> "(receiver = null)"
        is DocumentFilter.Company.NoSender -> "(sender = null)"
        is DocumentFilter.Company.NoSenderOrReceiver -> "(sender == null OR receiver == null)"
    }
    // Every branch yields exactly one request string, so the query receives a single added clause.
    return query.query(request)
}

fun <T : RealmObject> DocumentFilter.Note.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // Splits the note text on spaces and newlines, trims each part and drops the empty ones. For
    // example, "pay  rent\n" yields ["pay", "rent"], which is then rendered as the list for the
    // CONTAINS[c] clause.
    val notes = noteText.split(" ", "\n").map { value -> value.trim() }.filter { value -> value.isNotEmpty() }
    return query.query("(note CONTAINS[c] {${getRQLArray(notes)}})")
}

fun <T : RealmObject> DocumentFilter.Archive.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // Archive state is stored in the read flag: Archived means read == true. NoSelection returns
    // the query as it was given.
    return when (this) {
        DocumentFilter.Archive.Archived -> query.query("(read == true)")
        DocumentFilter.Archive.NotArchived -> query.query("(read == false)")
        DocumentFilter.Archive.NoSelection -> query
    }
}

fun <T : RealmObject> DocumentFilter.Share.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // The share state comes from two sources: shared spaces (counted, with deleted == false) and
    // the link flag shared. NotShared needs both to be absent. SharedByMe and SharedWithMe differ
    // only in the owner condition, and SharedViaLink ignores the owner.
    val updatedQuery: RealmQuery<T>
    when (this) {
        DocumentFilter.Share.NotShared -> {
            updatedQuery = query.query("(sharedSpaces.@count = 0 AND shared = false)")
        }
        DocumentFilter.Share.NoSelection -> {
            // No share filter is selected let show the all documents
            updatedQuery = query
        }
        DocumentFilter.Share.SharedByMe -> {
            updatedQuery = query.query("(((sharedSpaces.@count > 0 AND sharedSpaces.deleted == false) OR shared = true) AND owner == null)")
        }
        DocumentFilter.Share.SharedViaLink -> {
            updatedQuery = query.query("(shared == true)")
        }
        DocumentFilter.Share.SharedWithMe -> {
            updatedQuery = query.query("(((sharedSpaces.@count > 0 AND sharedSpaces.deleted == false) OR shared = true) AND owner != null)")
        }
    }
    return updatedQuery
}

/**
 * Revision-proof storage is detected purely by whether lockDuration is set. NoSelection leaves the
 * query unchanged.
 */
fun <T : RealmObject> DocumentFilter.StorageType.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    val updatedQuery: RealmQuery<T>
    when (this) {
        DocumentFilter.StorageType.NoRevisionProof -> {
            updatedQuery = query.query("(lockDuration == null)")
        }
        DocumentFilter.StorageType.NoSelection -> {
            updatedQuery = query
        }
        DocumentFilter.StorageType.RevisionProof -> {
            updatedQuery = query.query("(lockDuration != null)")
        }
    }
    return updatedQuery
}

fun <T : RealmObject> DocumentFilter.State.applyFilter(query: RealmQuery<T>): RealmQuery<T> {
    // Applies the archive filter first, then share, then storage. Each query() call on an existing
    // RealmQuery combines its clause with a logical AND, so a document must satisfy all three
    // clauses.
    return this.storageFilter.applyFilter(this.shareFilter.applyFilter(this.archiveFilter.applyFilter(query)))
}

fun DocumentFilter.DocumentType.applyDeepDocTypeFilter(source: List<Document>): List<Document> {
    // Dispatches to the in-memory attribute filter of the concrete type. GenericFilter,
    // Combination and Any carry no attribute criteria, so the list is returned as given.
    return when (this) {
        is DocumentFilter.DocumentType.CustomerIdBasedFilter -> applyFilter(source)
        is DocumentFilter.DocumentType.Contract -> applyFilter(source)
        is DocumentFilter.DocumentType.Invoice -> applyFilter(source)
        is DocumentFilter.DocumentType.PaySlip -> applyFilter(source)
        is DocumentFilter.DocumentType.Receipt -> applyFilter(source)
        is DocumentFilter.DocumentType.Ticket -> applyFilter(source)
        is DocumentFilter.DocumentType.MembershipCard -> applyFilter(source)
        is DocumentFilter.DocumentType.BankCard -> applyFilter(source)
        is DocumentFilter.DocumentType.Identification -> applyFilter(source)
        is DocumentFilter.DocumentType.IncapacityCertificate -> applyFilter(source)
        is DocumentFilter.DocumentType.GenericFilter, is DocumentFilter.DocumentType.Combination, DocumentFilter.DocumentType.Any -> source
    }
}



fun DocumentFilter.DocumentType.CustomerIdBasedFilter.applyFilter(source: List<Document>): List<Document> {
    // Each document must have non-null attributes, as the !! asserts. A null or empty filter id
    // lets every document pass. Otherwise the document's customer id must contain the trimmed
    // filter text, case-sensitively. For example, " 123 " matches "A1234".
    return source.filter { document ->
        val customerId = document.attributes!!.get(DocumentAttributes.TypeSpecificDynamicProperties.CUSTOMER_ID)
        (this.customerId.isNullOrEmpty() || customerId != null && customerId.contains(this.customerId.trim()))
    }
}

fun DocumentFilter.DocumentType.Contract.applyFilter(source: List<Document>): List<Document> {
    // Four criteria are combined with AND, and each one passes when its filter value is null or
    // empty. Once a date bound is set, a document that lacks that date fails, because
    // isMatchingDateRange returns false for a null date.
    return source.filter { document ->
        val typeSpecificDynamicProperties = DocumentAttributes.TypeSpecificDynamicProperties
        val customerId =
            document.attributes!!.get(typeSpecificDynamicProperties.CUSTOMER_ID)
        val contractId =
            document.attributes!!.get(typeSpecificDynamicProperties.CONTRACT_ID)
        val contractStartDate =
            document.attributes!!.get(typeSpecificDynamicProperties.CONTRACT_START)
        val contractEndDate = document.attributes!!.get(typeSpecificDynamicProperties.CONTRACT_END)

        (this.customerId.isNullOrEmpty() || customerId != null && customerId.contains(this.customerId.trim())) &&
                (this.contractId.isNullOrEmpty() || contractId != null && contractId.contains(this.contractId.trim())) &&
                (contractStart == null || contractStart.isMatchingDateRange(contractStartDate)) &&
                (contractEnd == null || contractEnd.isMatchingDateRange(contractEndDate))
    }
}

fun DocumentFilter.DocumentType.Invoice.applyFilter(source: List<Document>): List<Document> {
    return source.filter { document ->
        val typeSpecificDynamicProperties = DocumentAttributes.TypeSpecificDynamicProperties
        val customerId = document.attributes!!.get(typeSpecificDynamicProperties.CUSTOMER_ID)
        val invoiceId = document.attributes!!.get(typeSpecificDynamicProperties.INVOICE_ID)
        // A missing paid flag counts as unpaid, so paid == false also selects documents that have
        // no flag.
        val isPaidInvoice = document.attributes!!.get(typeSpecificDynamicProperties.PAYED) ?: false
        val amount = document.attributes!!.get(typeSpecificDynamicProperties.AMOUNT)
        val invoiceDate = document.attributes!!.get(typeSpecificDynamicProperties.INVOICE_DATE)

        (this.customerId.isNullOrEmpty() || customerId != null && customerId.contains(this.customerId.trim())) &&
                (this.invoiceId.isNullOrEmpty() || invoiceId != null && invoiceId.contains(this.invoiceId.trim())) &&
                (paid == null || (paid == isPaidInvoice)) &&
                (amountRange == null || (amount != null && amount.value != null && (amount.currency == amountRange.currency &&
                        amount.value!! >= amountRange.fromAmount && amount.value!! <= amountRange.toAmount))) &&
                (invoiceDateRange == null || invoiceDateRange.isMatchingDateRange(invoiceDate))
    }
}

fun DocumentFilter.DocumentType.Receipt.applyFilter(source: List<Document>): List<Document> {
    // Applies the same checks as the invoice filter, over the same attribute keys: customer id,
    // invoice id, paid flag, amount range and invoice date.
    return source.filter { document ->
        val typeSpecificDynamicProperties = DocumentAttributes.TypeSpecificDynamicProperties
        val customerId = document.attributes!!.get(typeSpecificDynamicProperties.CUSTOMER_ID)
        val invoiceId = document.attributes!!.get(typeSpecificDynamicProperties.INVOICE_ID)
        val isPaidInvoice = document.attributes!!.get(typeSpecificDynamicProperties.PAYED) ?: false
        val amount = document.attributes!!.get(typeSpecificDynamicProperties.AMOUNT)
        val invoiceDate = document.attributes!!.get(typeSpecificDynamicProperties.INVOICE_DATE)

        (this.customerId.isNullOrEmpty() || customerId != null && customerId.contains(this.customerId.trim())) &&
                (this.invoiceId.isNullOrEmpty() || invoiceId != null && invoiceId.contains(this.invoiceId.trim())) &&
                (paid == null || (paid == isPaidInvoice)) &&
                (amountRange == null || (amount != null && amount.value != null && (amount.currency == amountRange.currency &&
                        amount.value!! >= amountRange.fromAmount && amount.value!! <= amountRange.toAmount))) &&
                (invoiceDateRange == null || invoiceDateRange.isMatchingDateRange(invoiceDate))
    }
}

fun DocumentFilter.DocumentType.PaySlip.applyFilter(source: List<Document>): List<Document> {
    return source.filter { document ->
        val typeSpecificDynamicProperties = DocumentAttributes.TypeSpecificDynamicProperties
        val netIncome = document.attributes!!.get(typeSpecificDynamicProperties.NET_INCOME)
        val grossIncome = document.attributes!!.get(typeSpecificDynamicProperties.GROSS_INCOME)

        // A document without an income value passes the range check
        val netIncomeMatches = if (netIncomeRange != null && netIncome != null && netIncome.value != null) {
            // This branch runs only when both the range and the value are present. It then
            // compares the currency and checks the value against the inclusive bounds.
            netIncome.currency == netIncomeRange.currency &&
                    netIncome.value!! >= netIncomeRange.fromAmount && netIncome.value!! <= netIncomeRange.toAmount
        } else !(netIncome?.value != null && netIncomeRange != null)
        val grossIncomeMatches = if (grossIncomeRange != null && grossIncome != null && grossIncome.value != null) {
            grossIncome.currency == grossIncomeRange.currency &&
                    grossIncome.value!! >= grossIncomeRange.fromAmount && grossIncome.value!! <= grossIncomeRange.toAmount
        } else !(grossIncome?.value != null && grossIncomeRange != null)

        // Both income checks must hold. For example, a net range of EUR 1000 to 3000 with a
        // document net of EUR 2500 and no gross value passes.
        netIncomeMatches && grossIncomeMatches
    }
}

fun DocumentFilter.DocumentType.Ticket.applyFilter(source: List<Document>): List<Document> {
    // The filter's ticketNr is matched against the document's TICKET_ID attribute. When a date
    // range is set but the document has no event timespan, the final check evaluates dateRange ==
    // null, which is false, so the document is dropped.
    return source.filter { document ->
        val typeSpecificDynamicProperties = DocumentAttributes.TypeSpecificDynamicProperties
        val customerId = document.attributes!!.get(typeSpecificDynamicProperties.CUSTOMER_ID)
        val ticketId = document.attributes!!.get(typeSpecificDynamicProperties.TICKET_ID)
        val amount = document.attributes!!.get(typeSpecificDynamicProperties.AMOUNT)
        val dateTime = document.attributes!!.get(typeSpecificDynamicProperties.EVENT_TIMESPAN)

        (this.customerId.isNullOrEmpty() || customerId != null && customerId.contains(this.customerId.trim())) &&
                (ticketNr.isNullOrEmpty() || ticketId != null && ticketId.contains(ticketNr.trim())) &&
                (amountRange == null || (amount != null && amount.value != null && (amount.currency == amountRange.currency &&
                        amount.value!! >= amountRange.fromAmount && amount.value!! <= amountRange.toAmount))) &&
                (if (dateRange != null && dateTime != null) {
                    // The event timespan must lie inside the range's set bounds: a from-date needs
                    // a start on or after it, a to-date an end on or before it, and a missing start
                    // or end fails its bound. The bounds are compared as given, without widening to
                    // whole days.
                    (dateRange.fromDate == null || dateTime.start?.isEqualOrAfter(dateRange.fromDate) == true) &&
                            (dateRange.toDate == null || dateTime.end?.isEqualOrBefore(dateRange.toDate) == true)
                } else dateRange == null)
    }
}

fun DocumentFilter.DocumentType.MembershipCard.applyFilter(source: List<Document>): List<Document> {
    // A null or empty membership number, or a null validUntil, skips that criterion. Otherwise the
    // number is matched by substring and the valid-until date by whole-day range.
    return source.filter { document ->
        val typeSpecificDynamicProperties = DocumentAttributes.TypeSpecificDynamicProperties
        val membershipNumber = document.attributes!!.get(typeSpecificDynamicProperties.MEMBERSHIP_NUMBER)
        val validUntilDate = document.attributes!!.get(typeSpecificDynamicProperties.VALID_UNTIL_DATE)

        (this.membershipNumber.isNullOrEmpty() || membershipNumber != null && membershipNumber.contains(this.membershipNumber.trim())) &&
                (validUntil == null || (validUntil.isMatchingDateRange(validUntilDate)))
    }
}

fun DocumentFilter.DocumentType.BankCard.applyFilter(source: List<Document>): List<Document> {
    // The filter's supportPhoneNumber is matched, by trimmed substring, against the document's
    // supportedPhoneNumber attribute value.
    return source.filter { document ->
        val typeSpecificDynamicProperties = DocumentAttributes.TypeSpecificDynamicProperties
        val supportedPhoneNumber = document.attributes!!.get(typeSpecificDynamicProperties.SUPPORT_PHONE_NUMBER)
        val validUntilDate = document.attributes!!.get(typeSpecificDynamicProperties.VALID_UNTIL_DATE)

        (supportPhoneNumber.isNullOrEmpty() || supportedPhoneNumber != null && supportedPhoneNumber.contains(supportPhoneNumber.trim())) &&
                (validUntil == null || (validUntil.isMatchingDateRange(validUntilDate)))
    }
}

fun DocumentFilter.DocumentType.Identification.applyFilter(source: List<Document>): List<Document> {
    // The identification number and place of birth are matched by trimmed substring. The
    // valid-until date and date of birth are matched by whole-day range, and a null filter value
    // skips its check.
    return source.filter { document ->
        val typeSpecificDynamicProperties = DocumentAttributes.TypeSpecificDynamicProperties
        val identificationNumber = document.attributes!!.get(typeSpecificDynamicProperties.IDENTIFICATION_NUMBER)
        val birthPlace = document.attributes!!.get(typeSpecificDynamicProperties.BIRTH_PLACE)
        val validUntilDate = document.attributes!!.get(typeSpecificDynamicProperties.VALID_UNTIL_DATE)
        val birthDate = document.attributes!!.get(typeSpecificDynamicProperties.BIRTH_DATE)

        (this.identificationNumber.isNullOrEmpty() || identificationNumber != null && identificationNumber.contains(
            this.identificationNumber.trim()
        )) &&
                (placeOfBirth.isNullOrEmpty() || birthPlace != null && birthPlace.contains(placeOfBirth.trim())) &&
                (validUntil == null || validUntil.isMatchingDateRange(validUntilDate)) &&
                (dateOfBirth == null || dateOfBirth.isMatchingDateRange(birthDate))
    }
}

fun DocumentFilter.DocumentType.IncapacityCertificate.applyFilter(source: List<Document>): List<Document> {
    return source.filter { document ->
        val typeSpecificDynamicProperties = DocumentAttributes.TypeSpecificDynamicProperties
        // The issue date is read from the document itself and converted with toDate(), not from
        // the attributes like the other values.
        val issueDate = document.issueDate?.toDate()
        val sickSince = document.attributes!!.get(typeSpecificDynamicProperties.SICK_SINCE)
        val sickUntil = document.attributes!!.get(typeSpecificDynamicProperties.SICK_UNTIL)
        // Missing boolean attributes default to false, so a filter flag of false also matches
        // documents without the attribute. A null filter flag skips that check.
        val firstCertificate = document.attributes!!.get(typeSpecificDynamicProperties.FIRST_CERTIFICATE) ?: false
        val followUpCertificate = document.attributes!!.get(typeSpecificDynamicProperties.FOLLOW_UP_CERTIFICATE) ?: false
        val workAccident = document.attributes!!.get(typeSpecificDynamicProperties.WORK_ACCIDENT) ?: false
        val doctorAssigned = document.attributes!!.get(typeSpecificDynamicProperties.DOCTOR_ASSIGNED) ?: false
        val supervisionNecessary = document.attributes!!.get(typeSpecificDynamicProperties.SUPERVISION_NECESSARY) ?: false
        val childAccident = document.attributes!!.get(typeSpecificDynamicProperties.CHILD_ACCIDENT) ?: false

        (this.issueDate == null || this.issueDate.isMatchingDateRange(issueDate)) &&
                (this.sickSince == null || this.sickSince.isMatchingDateRange(sickSince)) &&
                (this.sickUntil == null || this.sickUntil.isMatchingDateRange(sickUntil)) &&
                (this.firstCertificate == null || this.firstCertificate == firstCertificate) &&
                (this.followUpCertificate == null || this.followUpCertificate == followUpCertificate) &&
                (this.workAccident == null || this.workAccident == workAccident) &&
                (this.doctorAssigned == null || this.doctorAssigned == doctorAssigned) &&
                (this.supervisionNecessary == null || this.supervisionNecessary == supervisionNecessary) &&
                (this.childAccident == null || this.childAccident == childAccident)
    }
}

fun DocumentFilter.ExpiryDate.applyFilter(source: List<Document>): List<Document> {
    // Keeps the documents in source order. ExpirationSet and NoExpiration only test whether the
    // expiration attribute is present.
    val filtered = mutableListOf<Document>()
    when (this) {
        is DocumentFilter.ExpiryDate.ExpirationSet -> {
            source.forEach { current ->
                val expirationDate = current.attributes!!.get(DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE)
                if (expirationDate != null) {
                    filtered.add(current)
                }
            }
        }
        is DocumentFilter.ExpiryDate.ExpiryPeriod -> {
            source.forEach { current ->
                val expirationDate = current.attributes!!.get(DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE)
                // The period check compares the expiration date's day start against from and
                // toDate with isBetween directly, so it does not use the whole-day widening of
                // isMatchingDateRange.
                val dateTime = expirationDate?.dateTimeDayStart
                if (dateTime?.isBetween(from, toDate) == true) {
                    filtered.add(current)
                }
            }
        }
        is DocumentFilter.ExpiryDate.NoExpiration -> {
            source.forEach { current ->
                val expirationDate = current.attributes!!.get(DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE)
                if (expirationDate == null) {
                    filtered.add(current)
                }
            }
        }
    }
    return filtered
}

fun DocumentFilter.VoucherType.ExportFailed.applyFilter(source: List<Document>): List<Document> {
    val filtered = mutableListOf<Document>()
    // taxAccount is held as company. Without it, the failed-export attribute is read without a tax
    // service; with it, the attribute is read for that account's taxService.
    val company = this.taxAccount
    val category = this.category
    source.forEach { current ->
        val failedAttribute = if (company != null) {
            current.failedTaxAccountAttribute(company.taxService)
        } else {
            current.failedTaxAccountAttribute
        }

        // With no account, any failed-export attribute qualifies. With an account, the attribute's
        // remote account id must equal the account's remoteAccountId, and a set category must also
        // match its remote id. A document without the attribute never qualifies.
        val matches = if (company == null && failedAttribute != null) {
            true
        } else if (failedAttribute != null && company != null) {
            val remoteId = failedAttribute.get(DocumentExportInformationTypeContainer.remoteAccountId)
            remoteId == company.remoteAccountId &&
                    (category == null || failedAttribute.get(DocumentExportInformationTypeContainer.remoteCategoryId) == category.remoteId)
        } else {
            false
        }

        if (matches) {
            filtered.add(current)
        }
    }
    return filtered
}

fun DocumentFilter.VoucherType.Exported.applyFilter(source: List<Document>): List<Document> {
    val filtered = mutableListOf<Document>()
    val company = this.taxAccount
    val dateRange = this.exportDateRange
    val category = this.category
    source.forEach { current ->
        val exportedAttributes =
            current.attributes!!.get(DocumentExportInformationTypeContainer.taxesExportType)
        // A document passes when at least one export entry matches. A null entry list gives false.
        // A null successful value counts as not successful, because the check is successful ==
        // true.
        val matches = exportedAttributes?.any { exportAttribute ->
            val exportDate = exportAttribute.get(DocumentExportInformationTypeContainer.exportDate)
            val successful = exportAttribute.get(DocumentExportInformationTypeContainer.successful)
            val dateMatches = dateRange == null || dateRange.isMatchingDateRange(exportDate)
            // With a tax account set, the entry must also carry that account's remote id and, when
            // a category is set, that category's remote id.
            if (company != null) {
                val remoteId = exportAttribute.get(DocumentExportInformationTypeContainer.remoteAccountId)
                val exportedCategoryId = exportAttribute.get(DocumentExportInformationTypeContainer.remoteCategoryId)
                dateMatches && successful == true && remoteId == company.remoteAccountId &&
                        (category == null || category.remoteId == exportedCategoryId)
            } else {
                dateMatches && successful == true
            }
        } ?: false

        if (matches) {
            filtered.add(current)
        }
    }
    return filtered
}

fun Tag.toFilter() = TagFilter(fId, name, color)

fun DocumentFilter.DateRange.isMatchingDateRange(date: Date?): Boolean {
    // Widens fromDate to its start of day and toDate to its end of day. A range from day D to day
    // E therefore covers D's start through E's end. When any bound is set, a null date fails; with
    // no bounds, every date passes.
    return when {
        fromDate != null && toDate != null -> date?.isBetween(fromDate.startOfDay, toDate.endOfDay) == true
        fromDate != null -> date?.isEqualOrAfter(fromDate.startOfDay) == true
        toDate != null -> date?.isEqualOrBefore(toDate.endOfDay) == true
        else -> true
    }
}

fun DocumentFilter.DateRange.isMatchingDateRange(date: DateTime?): Boolean {
    // Same bound rules as the Date overload above, applied to a DateTime.
    return when {
        fromDate != null && toDate != null -> date?.isBetween(fromDate.startOfDay, toDate.endOfDay) == true
        fromDate != null -> date?.isEqualOrAfter(fromDate.startOfDay) == true
        toDate != null -> date?.isEqualOrBefore(toDate.endOfDay) == true
        else -> true
    }
}

fun DorbenorBox.toFilter() = BoxFilter(fId, boxName, boxNr)

/**
 * Explicit sharedDocIds replace the conversation's documentIds. When null, the conversation's own
 * documentIds are used, and the SpaceOrMessage query later reads these ids.
 */
fun Conversation.toFilter(sharedDocIds: List<String>? = null) =
    ConversationFilter(fId, title, sharedDocIds?.toSet() ?: documentIds)

/**
 * Only the contacts' fIds are kept in the filter.
 */
fun Company.toFilter() = CompanyFilter(fId, companyName,
    contacts.map { it.fId })

fun DocumentType.toFilter() = TypeFilter(fId, localizedName)

fun filtersFromJson(filterString: String): List<DocumentFilter> {
    // A parse failure is logged and yields an empty list. Callers therefore see malformed JSON the
    // same way as a list with no filters.
    return try {
        ObjectMapper.fromJson<List<DocumentFilter>>(filterString)
    } catch (e: Exception) {
        log(e)
        listOf()
    }
}

fun filtersToJson(value: List<DocumentFilter>): String {
    // A serialization failure is logged and yields an empty string instead of an exception.
    return try {
        ObjectMapper.toJson<List<DocumentFilter>>(value)
    } catch (e: Exception) {
        log(e)
        ""
    }
}

/*
 * Plain-argument forms of the toFilter extensions above, for callers that pass the object as the
 * argument. Each has its own JVM name, since it has the JVM signature of its extension twin.
 */

@JvmName("tagToFilter")
fun toFilter(tag: Tag) = tag.toFilter()

@JvmName("boxToFilter")
fun toFilter(box: DorbenorBox) = box.toFilter()

/**
 * sharedDocIds defaults to null and is passed on, so the extension falls back to the
 * conversation's documentIds.
 */
@JvmName("conversationToFilter")
fun toFilter(conversation: Conversation, sharedDocIds: List<String>? = null) = conversation.toFilter(sharedDocIds)

@JvmName("companyToFilter")
fun toFilter(company: Company) = company.toFilter()

@JvmName("typeToFilter")
fun toFilter(type: DocumentType) = type.toFilter()
