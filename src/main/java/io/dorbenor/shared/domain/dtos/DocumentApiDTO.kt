/*
 * Carries one document across the API as a serializable object. A few fields sit directly in the
 * constructor, and most metadata lives in the composed `attributes` object and is exposed through
 * delegated properties. The secondary constructor takes flat values and writes them through those
 * properties after the primary constructor has built `attributes`. The class also offers typed
 * indexed access, derived views, a comparison that ignores attribute modification data, and a
 * readable `toString`.
 */
package io.dorbenor.shared.domain.dtos

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.attribute
import io.dorbenor.dynamicAttributes.shared.utils.attributeNotNull
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.document.DocumentExtraInformation
import io.dorbenor.shared.domain.dtos.document.DocumentExtraInformationForwarder
import io.dorbenor.shared.domain.dtos.document.DocumentInformation
import io.dorbenor.shared.domain.dtos.document.DocumentInformationDTO
import io.dorbenor.shared.domain.dtos.document.DocumentInformationForwarder
import io.dorbenor.shared.domain.dtos.document.RevisionInformation
import io.dorbenor.shared.domain.dtos.document.ShareInformation
import io.dorbenor.shared.domain.dtos.document.UploadAttribute
import io.dorbenor.shared.enums.AutoProcessingStatus
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer

import kotlinx.serialization.Serializable

/**
 * Because this is a data class, the generated equals, hashCode and copy use only these nine
 * constructor properties. The delegated properties below take part only through `attributes`.
 * `status` starts as CLASSIFIED unless a caller passes another value.
 */
@Serializable
data class DocumentApiDTO(
    var pages: MutableList<PageApiDTO> = mutableListOf(),
    var uploadAttribute: UploadAttribute = UploadAttribute(),
    @Serializable(with = ComposedAttributeSerializer::class)
    var attributes: BaseComposedAttribute = BaseComposedAttribute(),
    var sharedSpaceIds: Set<String> = emptySet(),
    var owner: Participant? = null,
    var shareInformation: ShareInformation? = null,
    var forbiddenActions: Set<DocumentAction> = LinkedHashSet(),
    var revisionInformation: RevisionInformation? = null,
    var status: PublicDocumentStatus? = PublicDocumentStatus.CLASSIFIED,
) : BaseDTO() {
    // general dynamic attributes
    var tagIds: List<String> by attributeNotNull(::attributes, DocumentAttributes.GeneralDynamicProperties.TAG_IDS, emptyList())
    /**
     * Each delegate gets the property reference `::attributes` rather than the current object, so
     * it follows `attributes` even after that property is reassigned. The `attributeNotNull`
     * variants also receive a fallback value, such as an empty list here.
     */
    var reminderIds: List<String> by attributeNotNull(::attributes, DocumentAttributes.GeneralDynamicProperties.REMINDER_IDS, emptyList())
    var senderId: String? by attribute(::attributes, DocumentAttributes.GeneralDynamicProperties.SENDER_ID)
    var receiverId: String? by attribute(::attributes, DocumentAttributes.GeneralDynamicProperties.RECEIVER_ID)
    /**
     * The fallback "other" matches the secondary constructor's default, so both paths give the
     * same type id when none is passed.
     */
    var documentTypeId: String by attributeNotNull(::attributes, DocumentAttributes.GeneralDynamicProperties.DOCUMENT_TYPE_ID, "other")
    var acceptedAttributes by attributeNotNull(::attributes, DocumentAttributes.GeneralDynamicProperties.ACCEPTED_ATTRIBUTES, emptySet<String>())
    var title: String by attributeNotNull(::attributes, DocumentAttributes.GeneralDynamicProperties.TITLE, "")
    var issueDate: Date? by attribute(::attributes, DocumentAttributes.GeneralDynamicProperties.ISSUE_DATE)
    /**
     * Declared as `val`, these properties can only be read through this class; their values come
     * from whatever `attributes` already holds.
     */
    val totalPageCount: Int? by attribute(::attributes, DocumentAttributes.GeneralDynamicProperties.TOTAL_PAGE_COUNT)
    val maxPageNr: Int? by attribute(::attributes, DocumentAttributes.GeneralDynamicProperties.MAX_PAGE_NR)
    var note by attribute(::attributes, DocumentAttributes.GeneralDynamicProperties.NOTE)
    /**
     * The type argument is given explicitly because the attribute key alone does not fix the
     * property's type here.
     */
    val autoProcessingStatus by attribute<AutoProcessingStatus>(::attributes, DocumentAttributes.GeneralDynamicProperties.AUTO_PROCESSING_STATUS)
    var read by attributeNotNull(::attributes, DocumentAttributes.GeneralDynamicProperties.READ, false)
    var reviewed by attributeNotNull(::attributes, DocumentAttributes.GeneralDynamicProperties.REVIEWED, false)
    var dorbenorBoxId: String? by attribute(::attributes, DocumentAttributes.GeneralDynamicProperties.DORBENOR_BOX_ID)
    val secured: Boolean? by attribute(::attributes, DocumentAttributes.GeneralDynamicProperties.SECURED)
    val signed: Boolean? by attribute(::attributes, DocumentAttributes.GeneralDynamicProperties.SIGNED)
    var preventAutoTitle by attributeNotNull(::attributes, DocumentAttributes.GeneralDynamicProperties.PREVENT_AUTO_TITLE, false)

    // type-specific dynamic attributes
    var invoiceNumber by attribute(::attributes, DocumentAttributes.TypeSpecificDynamicProperties.INVOICE_ID)
    var amount by attribute(::attributes, DocumentAttributes.TypeSpecificDynamicProperties.AMOUNT)
    var taxId by attribute(::attributes, DocumentAttributes.TypeSpecificDynamicProperties.GERMAN_TAX_IDENTIFICATION_NUMBER)
    var referenceNumber by attribute(::attributes, DocumentAttributes.TypeSpecificDynamicProperties.PAYMENT_REFERENCE)

    /**
     * Takes read-only `List` inputs and flattened values, and converts the lists before
     * delegating: `pages` becomes mutable. `status` is not a parameter here, so it gets the
     * primary default, CLASSIFIED.
     */
    constructor(
        pages: List<PageApiDTO> = listOf(),
        tagIds: List<String> = listOf(),
        reminderIds: List<String> = listOf(),
        senderId: String? = null,
        receiverId: String? = null,
        uploadAttribute: UploadAttribute = UploadAttribute(),
        documentTypeId: String = "other",
        acceptedAttributes: List<String> = listOf(),
        attributes: BaseComposedAttribute = BaseComposedAttribute(),
        sharedSpaceIds: Set<String> = setOf(),
        owner: Participant? = null,
        documentInformation: DocumentInformation = DocumentInformationDTO(),
        shareInformation: ShareInformation? = null,
        extraInformation: DocumentExtraInformation? = null,
        forbiddenActions: Set<DocumentAction> = LinkedHashSet(),
        revisionInformation: RevisionInformation? = null,
    ) : this(
        pages.toMutableList(),
        uploadAttribute,
        attributes,
        sharedSpaceIds,
        owner,
        shareInformation,
        forbiddenActions,
        revisionInformation,
    ) {
        // These assignments must run after `this(...)` so that `attributes` already holds the
        // passed or default object when the delegated setters write into it.
        this.tagIds = tagIds
        this.reminderIds = reminderIds
        this.senderId = senderId
        this.receiverId = receiverId
        this.documentTypeId = documentTypeId
        // Duplicates collapse here; for example, ["amount","amount"] is stored as {"amount"}.
        this.acceptedAttributes = acceptedAttributes.toSet()
        // The getter builds a fresh forwarder over this object, so `fillFrom` writes into this
        // document and not into a stored copy.
        this.documentInformation.fillFrom(documentInformation)
        // `extraInformation` may be null and is handed to `fillFrom` unchanged.
        this.extraInformation.fillFrom(extraInformation)
    }

    /**
     * Looks up the entry by the type's string key, unlike the typed operator `get` below, which is
     * passed the `DynamicType` itself.
     */
    fun <T> getAttribute(key: DynamicType<T>) = attributes[key.key]
    fun setAttributeSource(key: String, source: AttributeSource) {
        // The safe call makes this a no-op when no attribute exists under `key`.
        attributes[key]?.source = source
    }

    /**
     * Allows `doc[type]` and `doc[type] = value` with the value type bound to the key's type
     * parameter.
     */
    operator fun <T> get(key: DynamicType<T>): T? = attributes[key]
    operator fun <T> set(key: DynamicType<T>, value: T) {
        attributes[key] = value
    }

    /**
     * The list is recomputed from `pages` on each access, so it always reflects the current pages.
     */
    val pageIds get() = pages.map { it.id }
    /**
     * The issue date at the start of its day is preferred; without one, the inherited `created`
     * timestamp is used, and the result is null if both are missing.
     */
    val sortDate: DateTime? get() = issueDate?.dateTimeDayStart ?: created
    /**
     * A new forwarder is made on each access and nothing is stored in a field, so these views add
     * nothing to the serialized form.
     */
    val documentInformation get() = DocumentInformationForwarder(this)
    val extraInformation get() = DocumentExtraInformationForwarder(this)

    /**
     * Compares id and content with [other], checking the attributes without their modification data.
     */
    fun equalsWithoutAttributeModified(other: Any?): Boolean = when {
        // Checks run from cheapest to most detailed, and the first mismatch returns false.
        this === other -> true
        other !is DocumentApiDTO -> false
        // `id` is inherited from `BaseDTO`; `created` is not compared.
        id != other.id -> false
        pages != other.pages -> false
        tagIds != other.tagIds -> false
        reminderIds != other.reminderIds -> false
        senderId != other.senderId -> false
        receiverId != other.receiverId -> false
        uploadAttribute != other.uploadAttribute -> false
        documentTypeId != other.documentTypeId -> false
        acceptedAttributes != other.acceptedAttributes -> false
        sharedSpaceIds != other.sharedSpaceIds -> false
        owner != other.owner -> false
        shareInformation != other.shareInformation -> false
        forbiddenActions != other.forbiddenActions -> false
        revisionInformation != other.revisionInformation -> false
        status != other.status -> false
        // Attributes come last and are compared by `equalWithoutModified`, so two documents that
        // differ only in attribute modification data still match.
        !attributes.equalWithoutModified(other.attributes) -> false
        else -> true
    }

    /**
     * Builds the string by hand so that the delegated values, both forwarder views and the
     * inherited `created` appear alongside the constructor fields.
     */
    override fun toString(): String =
        "DocumentApiDTO(pages=$pages, tagIds=$tagIds, reminderIds=$reminderIds, senderId=$senderId, " +
            "receiverId=$receiverId, uploadAttribute=$uploadAttribute, documentTypeId='$documentTypeId', " +
            "acceptedAttributes=$acceptedAttributes, attributes=$attributes, sharedSpaceIds=$sharedSpaceIds, " +
            "owner=$owner, documentInformation=$documentInformation, shareInformation=$shareInformation, " +
            "extraInformation=$extraInformation, forbiddenActions=$forbiddenActions, " +
            "revisionInformation=$revisionInformation, created=$created)"
}
