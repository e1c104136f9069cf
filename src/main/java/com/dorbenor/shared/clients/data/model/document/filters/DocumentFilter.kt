/*
 * Models the criteria a user can combine to filter documents, as a serializable sealed hierarchy
 * whose base carries three flags: isHidden, canBeDeleted and criteriaClassName. Each filter group
 * (Company, Date, DocumentType, Tag, VoucherType and others) passes its own simple class name to
 * the base, so every variant inside a group reports the group's name rather than its own. Nested
 * helpers such as AmountRange, DateRange, Archive, Share and StorageType do not extend
 * DocumentFilter; they are only values held inside filters. The properties at the bottom of the
 * base class let callers read search text, online-search ids or tags from a DocumentFilter without
 * first checking its concrete type.
 */
package com.dorbenor.shared.clients.data.model.document.filters

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import io.dorbenor.shared.enums.Currency
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * isHidden and canBeDeleted are declared var, so they can be changed after construction; on the
 * object variants that change is seen by every user of the singleton.
 */
@Serializable
sealed class DocumentFilter(open var isHidden: Boolean, open var canBeDeleted: Boolean, open val criteriaClassName: String?) {
    /****************************************************************************************** Amount */

    @Serializable
    data class AmountRange(val fromAmount: Double, val toAmount: Double, val currency: Currency)

    /**
     * Not a DocumentFilter, so it cannot appear in a List<DocumentFilter> on its own; it is held
     * as State.archiveFilter.
     */
    @Serializable
    sealed class Archive {
        @Serializable
        object Archived : Archive()

        @Serializable
        object NoSelection : Archive()

        @Serializable
        object NotArchived : Archive()
    }

    /***************************************************************************************** Company */

    @Serializable
    sealed class Company : DocumentFilter(false, true, Company::class.simpleName) {
        /**
         * This variant, NoReceiver and NoSenderOrReceiver carry no company and always make
         * hasNotAssigned true.
         */
        @Serializable
        object NoSender : Company()

        @Serializable
        object NoReceiver : Company()

        @Serializable
        object NoSenderOrReceiver : Company()

        @Serializable
        data class Receiver(val company: CompanyFilter) : Company()

        @Serializable
        data class Sender(val company: CompanyFilter) : Company()

        /**
         * Either side may be null, and a null side makes hasNotAssigned true; for example,
         * SenderAndReceiver(x, null) reports true while SenderAndReceiver(x, y) reports false.
         */
        @Serializable
        data class SenderAndReceiver(val sender: CompanyFilter?, val receiver: CompanyFilter?) :
            Company()

        /**
         * Holds one company to match on either side, unlike SenderAndReceiver, which holds
         * separate values for the two sides.
         */
        @Serializable
        data class SenderOrReceiver(val company: CompanyFilter) : Company()

        // True when the filter selects documents that lack a sender, a receiver or both.
        val hasNotAssigned: Boolean
            get() = when (this) {
                is NoSender, is NoReceiver, is NoSenderOrReceiver -> true
                is SenderAndReceiver -> sender == null || receiver == null
                else -> false
            }
    }

    /************************************************************************************ Conversation */

    @Serializable
    sealed class Conversation : DocumentFilter(false, true, Conversation::class.simpleName) {

        /**
         * Carries no data, so it serializes as a bare object with no fields.
         */
        @Serializable
        object NoConversation : Conversation()

        @Serializable
        data class SpaceOrMessage(val conversation: ConversationFilter) : Conversation()
    }

    /**
     * The predicate is kept as an opaque string; nothing in this hierarchy parses or checks it.
     */
    @Serializable
    data class Custom(val predicate: String) : DocumentFilter(false, true, Custom::class.simpleName)

    /******************************************************************************************** Date */

    @Serializable
    sealed class Date : DocumentFilter(false, true, Date::class.simpleName) {
        /**
         * Declared abstract so callers can read both bounds from any Date variant without knowing
         * which one it is.
         */
        @Serializable(with = DateTimeSerializer::class)
        abstract val startDate: DateTime
        @Serializable(with = DateTimeSerializer::class)
        abstract val endDate: DateTime

        /**
         * Unlike UploadDate and LastModifiedDate, the bounds here are var, so an IssueDate filter
         * can be moved to a new range in place.
         */
        @Serializable
        data class IssueDate(@Serializable(with = DateTimeSerializer::class) override var startDate: DateTime, @Serializable(with = DateTimeSerializer::class) override var endDate: DateTime) : Date()

        @Serializable
        data class UploadDate(
            @Serializable(with = DateTimeSerializer::class)
            override val startDate: DateTime,
            @Serializable(with = DateTimeSerializer::class)
            override val endDate: DateTime
        ) : Date()

        @Serializable
        data class LastModifiedDate(
            @Serializable(with = DateTimeSerializer::class)
            override val startDate: DateTime,
            @Serializable(with = DateTimeSerializer::class)
            override val endDate: DateTime
        ) : Date()
    }

    /**
     * Both bounds are nullable, so a range may be given with only one end or with neither.
     */
    @Serializable
    data class DateRange(@Serializable(with = DateTimeSerializer::class) val fromDate: DateTime?, @Serializable(with = DateTimeSerializer::class) val toDate: DateTime?)

    /*************************************************************************************** DocumentType */

    /**
     * This is the parent class for filters which define the content of a document.
     */
    @Serializable
    sealed class DocumentType : DocumentFilter(false, true, com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DocumentType::class.simpleName) {

        /**
         * Lets callers read the filtered types of any subclass the same way. Each subclass with a
         * documentType wraps it in a one-element list.
         */
        abstract val documentTypes: List<TypeFilter>

        /**
         * Its documentTypes list is empty, so code that walks documentTypes finds nothing to
         * restrict on.
         */
        @Serializable
        object Any : DocumentType() {
            override val documentTypes = emptyList<TypeFilter>()
        }

        @Serializable
        data class BankCard(val documentType: TypeFilter, val supportPhoneNumber: String? = null, val validUntil: DateRange? = null) : DocumentType() {
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

        /**
         * The only variant whose documentTypes is a constructor parameter, so the list takes part
         * in equals, hashCode and toString and may hold any number of types.
         */
        @Serializable
        data class Combination(
            override val documentTypes: List<TypeFilter>
        ) : DocumentType()

        @Serializable
        data class Contract(
            val documentType: TypeFilter,
            val customerId: String? = null,
            val contractId: String? = null,
            val contractStart: DateRange? = null,
            val contractEnd: DateRange? = null,
        ) : DocumentType() {
            // Kept out of the constructor so it is left out of equals, hashCode and toString.
            override val documentTypes: List<TypeFilter> = listOf(documentType)

            /**
             * Hand-written, but it prints the same five constructor properties that a data class
             * would print, still leaving out documentTypes.
             */
            override fun toString(): String {
                return "Contract(documentType=$documentType, customerId=$customerId, contractId=$contractId, contractStart=$contractStart, contractEnd=$contractEnd)"
            }
        }

        /**
         * Holds only a document type with no extra fields, so it filters on the type alone.
         */
        @Serializable
        data class GenericFilter(val documentType: TypeFilter) : DocumentFilter.DocumentType() {
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

        /**
         * Like GenericFilter, but with an optional customerId that defaults to null.
         */
        @Serializable
        data class CustomerIdBasedFilter(val documentType: TypeFilter, val customerId: String? = null) :
            DocumentFilter.DocumentType() {
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

        /**
         * Every criterion except documentType is optional and defaults to null, so the filter can
         * be built from the type alone.
         */
        @Serializable
        data class Identification(
            val documentType: TypeFilter,
            val identificationNumber: String? = null,
            val validUntil: DateRange? = null,
            val dateOfBirth: DateRange? = null,
            val placeOfBirth: String? = null
        ) : DocumentType() {
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

        /**
         * The six Boolean? flags default to null, so each one can be left out independently of the
         * others.
         */
        @Serializable
        data class IncapacityCertificate(
            val documentType: TypeFilter,
            val issueDate: DateRange? = null,
            val sickSince: DateRange? = null,
            val sickUntil: DateRange? = null,
            val firstCertificate: Boolean? = null,
            val followUpCertificate: Boolean? = null,
            val workAccident: Boolean? = null,
            val doctorAssigned: Boolean? = null,
            val supervisionNecessary: Boolean? = null,
            val childAccident: Boolean? = null
        ) : DocumentType() {
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

        /**
         * Has the same fields as Receipt, but data class equality also checks the class, so an
         * Invoice never equals a Receipt with identical values.
         */
        @Serializable
        data class Invoice(
            val documentType: TypeFilter,
            val invoiceId: String? = null,
            val customerId: String? = null,
            val paid: Boolean? = null,
            val amountRange: AmountRange? = null,
            val invoiceDateRange: DateRange? = null,
        ) : DocumentType() {
            // Defaults to the single type this filter was created for.
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

        /**
         * A plain class rather than a data class, so it has no copy or componentN; the overrides
         * below give it value equality over its three constructor properties only.
         */
        @Serializable
        class MembershipCard(
            val documentType: TypeFilter,
            val membershipNumber: String? = null,
            val validUntil: DateRange? = null
        ) : DocumentType() {

            // Serialized; defaults to the card's own document type
            override val documentTypes: List<TypeFilter> = listOf(documentType)

            /**
             * Compares documentType, membershipNumber and validUntil in that order; documentTypes
             * is left out because it is always derived from documentType.
             */
            override fun equals(other: kotlin.Any?): Boolean {
                if (this === other) return true
                if (other !is MembershipCard) return false
                if (documentType != other.documentType) return false
                if (membershipNumber != other.membershipNumber) return false
                if (validUntil != other.validUntil) return false
                return true
            }

            /**
             * Uses the same fields as equals, with null mapped to 0 and a factor of 31 per step,
             * so equal cards always hash alike.
             */
            override fun hashCode(): Int {
                var result = documentType.hashCode()
                result = 31 * result + (membershipNumber?.hashCode() ?: 0)
                result = 31 * result + (validUntil?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "MembershipCard(documentType=$documentType, membershipNumber=$membershipNumber, validUntil=$validUntil)"
            }
        }

        /**
         * Both income ranges are optional, and each one carries its own currency through
         * AmountRange.
         */
        @Serializable
        data class PaySlip(
            val documentType: TypeFilter,
            val netIncomeRange: AmountRange? = null,
            val grossIncomeRange: AmountRange? = null
        ) : DocumentType() {
            // Defaults to a list holding only the pay slip's own document type.
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

        @Serializable
        data class Receipt(
            val documentType: TypeFilter,
            val invoiceId: String? = null,
            val customerId: String? = null,
            val paid: Boolean? = null,
            val amountRange: AmountRange? = null,
            val invoiceDateRange: DateRange? = null
        ) : DocumentType() {

            // Serialized, but left out of equals/hashCode/toString
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }

        /**
         * The number field is named ticketNr, not ticketId or ticketNumber, so it serializes under
         * that key.
         */
        @Serializable
        data class Ticket(
            val documentType: TypeFilter,
            val ticketNr: String? = null,
            val customerId: String? = null,
            val amountRange: AmountRange? = null,
            val dateRange: DateRange? = null,
        ) : DocumentType() {
            // Defaults to the single type this ticket filters by.
            override val documentTypes: List<TypeFilter> = listOf(documentType)
        }
    }

    // Variants share the criteria name of the ExpiryDate group itself.
    @Serializable
    sealed class ExpiryDate : DocumentFilter(false, true, ExpiryDate::class.simpleName) {
        /**
         * Carries no dates; the counterpart of NoExpiration.
         */
        @Serializable
        object ExpirationSet : ExpiryDate()

        // No expiry date set.
        @Serializable
        object NoExpiration : ExpiryDate()

        /**
         * The bounds are named from and toDate, which differ from startDate/endDate in Date and
         * fromDate/toDate in DateRange, and those names are the serialized keys.
         */
        @Serializable
        data class ExpiryPeriod(
            @Serializable(with = DateTimeSerializer::class)
            val from: DateTime,
            @Serializable(with = DateTimeSerializer::class)
            val toDate: DateTime
        ) : ExpiryDate()
    }

    // Variants share the criteria name of the DorbenorBox group itself.
    @Serializable
    sealed class DorbenorBox : DocumentFilter(false, true, DorbenorBox::class.simpleName) {
        /**
         * The wrapped BoxFilter property is named fileebox, and that name is its serialized key.
         */
        @Serializable
        data class DorbenorBoxSet(val fileebox: BoxFilter) : DorbenorBox()

        /**
         * Carries no box; the counterpart of DorbenorBoxSet.
         */
        @Serializable
        object NoDorbenorBox : DorbenorBox()
    }

    /**
     * Of all the filters here, only this one passes canBeDeleted = false; it is also one of the
     * three that set isHidden to true, along with OnlineSearch and Text.
     */
    @Serializable
    object OwnDocuments : DocumentFilter(isHidden = true, canBeDeleted = false, criteriaClassName = OwnDocuments::class.simpleName)

    /**
     * A plain class whose equals, hashCode and toString all depend on noteText alone.
     */
    @Serializable
    class Note(
            val noteText: String
    ) : DocumentFilter(isHidden = false, canBeDeleted = true, criteriaClassName = Note::class.simpleName) {

        /**
         * The base flags are not compared, so two notes with the same text are equal even if one
         * has had isHidden changed.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Note) return false

            if (noteText != other.noteText) return false

            return true
        }

        override fun hashCode(): Int {
            return noteText.hashCode()
        }

        override fun toString(): String {
            return "Note(noteText=$noteText)"
        }

    }

    /**
     * Hidden and deletable; its id list and search text can also be read through the base
     * accessors onlineSearchDocumentIds and searchText.
     */
    @Serializable
    class OnlineSearch(
            val id: List<String>,
            val searchTxt: String
    ) : DocumentFilter(isHidden = true, canBeDeleted = true, criteriaClassName = OnlineSearch::class.simpleName) {

        /**
         * List equality depends on order, so the ids ["a","b"] and ["b","a"] make two searches
         * unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnlineSearch) return false

            if (id != other.id) return false
            if (searchTxt != other.searchTxt) return false

            return true
        }

        /**
         * Combines the hashes as id.hashCode() * 31 + searchTxt.hashCode(), the same fields that
         * equals compares.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + searchTxt.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnlineSearch(id=$id, searchTxt=$searchTxt)"
        }

    }

    /**
     * Five selections, held as State.shareFilter; like Archive, it is not itself a DocumentFilter.
     */
    @Serializable
    sealed class Share {

        @Serializable
        object NotShared : Share()

        @Serializable
        object SharedByMe : Share()

        @Serializable
        object SharedWithMe : Share()

        @Serializable
        object NoSelection : Share()

        @Serializable
        object SharedViaLink : Share()
    }

    /**
     * Bundles one archive, one share and one storage selection into a single filter, so all three
     * travel and compare together.
     */
    @Serializable
    class State(
        val archiveFilter: Archive,
        val shareFilter: Share,
        val storageFilter: StorageType,
    ) :
        DocumentFilter(
            isHidden = false,
            canBeDeleted = true,
            criteriaClassName = State::class.simpleName,
        ) {
        /**
         * Equality needs all three selections to match; the base flags are not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false
            if (archiveFilter != other.archiveFilter) return false
            if (shareFilter != other.shareFilter) return false
            if (storageFilter != other.storageFilter) return false
            return true
        }

        /**
         * Same scheme as a generated hashCode, for example with hashes 1, 2 and 3 it gives
         * (1*31+2)*31+3 = 1026.
         */
        override fun hashCode(): Int {
            return (archiveFilter.hashCode() * 31 + shareFilter.hashCode()) * 31 + storageFilter.hashCode()
        }

        override fun toString(): String {
            return "State(archiveFilter=$archiveFilter, shareFilter=$shareFilter, storageFilter=$storageFilter)"
        }
    }

    /**
     * Every tag variant exposes its list through tags, which tagsObject returns for any Tag.
     */
    @Serializable
    sealed class Tag : DocumentFilter(
            isHidden = false,
            canBeDeleted = true,
            criteriaClassName = Tag::class.simpleName,
        ) {
        /**
         * Abstract so tagsObject can read the list from any variant, including NoTags.
         */
        abstract val tags: List<TagFilter>

        @Serializable
        class AllOf(override val tags: List<TagFilter>) : Tag() {
            // The is AllOf check means AllOf(x) never equals AnyOf(x) or NoneOf(x), even with the
            // same list.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AllOf) return false
                if (tags != other.tags) return false
                return true
            }

            // Hashes only the list, matching equals.
            override fun hashCode(): Int {
                return tags.hashCode()
            }

            override fun toString(): String {
                return "AllOf(tags=$tags)"
            }
        }

        /**
         * AnyOf and NoneOf are data classes, so their equality also checks the class and the list.
         */
        @Serializable
        data class AnyOf(override val tags: List<TagFilter>) : Tag()

        @Serializable
        data class NoneOf(override val tags: List<TagFilter>) : Tag()

        /**
         * Its tags list is empty, so tagsObject returns an empty list for it, not null.
         */
        @Serializable
        object NoTags : Tag() {
            override val tags = emptyList<TagFilter>()
        }
    }

    /**
     * Three selections, held as State.storageFilter, and not a DocumentFilter itself.
     */
    @Serializable
    sealed class StorageType {
        @Serializable
        object NoSelection : StorageType()

        @Serializable
        object RevisionProof : StorageType()

        @Serializable
        object NoRevisionProof : StorageType()

    }

    /**
     * Hidden like OnlineSearch; searchText returns its searchTxt.
     */
    @Serializable
    data class Text(val searchTxt: String) : DocumentFilter(true, true, Text::class.simpleName)

    // All voucher type filters share the criteria class name of VoucherType itself.
    @Serializable
    sealed class VoucherType : DocumentFilter(false, true, VoucherType::class.simpleName) {

        /**
         * Both criteria default to null; unlike Exported, it has no date range.
         */
        @Serializable
        data class ExportFailed(
            val taxAccount: TaxesAccountDTO? = null,
            val category: TaxesExportCategory? = null,
        ) : VoucherType()

        /**
         * The only voucher variant that takes an exportDateRange.
         */
        @Serializable
        data class Exported(
            val taxAccount: TaxesAccountDTO? = null,
            val category: TaxesExportCategory? = null,
            val exportDateRange: DateRange? = null
        ): VoucherType()

        /**
         * The same optional account and category fields as ExportFailed.
         */
        @Serializable
        data class NotExported(
            val taxAccount: TaxesAccountDTO? = null,
            val category: TaxesExportCategory? = null
        ) : VoucherType()

        /**
         * Carries no data, so every instance is the same singleton.
         */
        @Serializable
        object NotAllocated: VoucherType()
    }

    companion object {
        /**
         * Returns the same list it is given, with no copy and no element changed.
         */
        fun degradeDocumentFilters(documentFilters: List<DocumentFilter>): List<DocumentFilter> {
            return documentFilters
        }
    }

    /**
     * Null for every filter except OnlineSearch, which returns its id list.
     */
    val onlineSearchDocumentIds: List<String>?
        get() = if (this is OnlineSearch) this.id else null

    /**
     * Text and OnlineSearch both supply text; for example, Text("abc") and OnlineSearch(ids,
     * "abc") both give "abc", while every other filter gives null.
     */
    val searchText: String?
        get() = when (this) {
            is Text -> this.searchTxt
            is OnlineSearch -> this.searchTxt
            else -> null
        }

    /**
     * Null means the filter is not a Tag; an empty list means NoTags or a Tag built with no tags.
     */
    val tagsObject: List<TagFilter>?
        get() = if (this is Tag) this.tags else null

}
