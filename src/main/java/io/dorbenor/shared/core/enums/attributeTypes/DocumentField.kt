package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.GeneralDynamicProperties
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable

/**
 * Queryable fields of a document. A field backed by a document attribute has that attribute and
 * its attribute path; the others are plain document properties.
 */
@Serializable
enum class DocumentField(
    override val serverPath: String,
    override val attribute: DynamicType<*>? = null,
) : EntityField {
    SENDER(GeneralDynamicProperties.SENDER_ID),
    RECEIVER(GeneralDynamicProperties.RECEIVER_ID),
    TAGS(GeneralDynamicProperties.TAG_IDS),
    TYPE(GeneralDynamicProperties.DOCUMENT_TYPE_ID),
    REMINDERS(GeneralDynamicProperties.REMINDER_IDS),
    ISSUE_DATE(GeneralDynamicProperties.ISSUE_DATE),
    DOCUMENT_INFORMATION__TITLE(GeneralDynamicProperties.TITLE),
    DOCUMENT_INFORMATION__CREATED("created"),
    BILLING_INFORMATION_AMOUNT(TypeSpecificDynamicProperties.AMOUNT),
    SHARED_SPACE_IDS("sharedSpaceIds"),
    REVISION_INFORMATION("revisionInformation"),
    UPLOAD_ATTRIBUTE("uploadAttribute"),
    PAGES("pages");

    constructor(attribute: DynamicType<*>) : this(ServerPathSearchFactory.serverPath(attribute), attribute)

    /**
     * Fields that are worked out from other objects than the document itself.
     */
    @Serializable
    enum class SpecialFields(override val serverPath: String) : EntityField {
        SENDER_COMPANY("senderCompanyId"),
        RECEIVER_COMPANY("receiverCompanyId");
    }
}
