/*
 * Declares which attribute types a multi-edit may set, and the tag and note operations it can
 * carry. ALLOWED_FIELDS gathers general and type-specific document attributes defined elsewhere
 * into one list. The five operation types are built here with the same builder sequence: create
 * with a key, choose a list or single value of AttributeValueType.TEXT, optionally attach
 * validators, then build. The three tag operations share identical configuration, and the two note
 * operations differ only in whether DynAttrNotNull is attached.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation.edit

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.GeneralDynamicProperties.DOCUMENT_TYPE_ID
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.GeneralDynamicProperties.EXPIRATION_DATE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.GeneralDynamicProperties.ISSUE_DATE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.GeneralDynamicProperties.READ
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.GeneralDynamicProperties.RECEIVER_ID
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.GeneralDynamicProperties.SENDER_ID
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.AMOUNT
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.BANK_ACCOUNT1
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.BIRTH_DATE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.BIRTH_PLACE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.CHILD_ACCIDENT
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.CONTRACT_END
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.CONTRACT_ID
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.CONTRACT_START
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.CREDIT_CARD
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.CUSTOMER_ID
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.DOCTOR_ASSIGNED
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.EVENT_TIMESPAN
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.FIRST_CERTIFICATE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.FOLLOW_UP_CERTIFICATE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.GROSS_INCOME
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.IDENTIFICATION_NUMBER
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.INVOICE_DATE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.INVOICE_DUE_DATE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.INVOICE_ID
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.MEMBERSHIP_NUMBER
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.NET_INCOME
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.PAYED
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.PAYMENT_DATE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.PAYMENT_REFERENCE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.SICK_SINCE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.SICK_UNTIL
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.SUPERVISION_NECESSARY
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.SUPPORT_PHONE_NUMBER
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.TICKET_ID
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.VALID_UNTIL_DATE
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties.WORK_ACCIDENT
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNoNullElements
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrOnlyUniqueObjects
import io.dorbenor.shared.domain.common.AttributeValueType

/**
 * As a Kotlin object, every value below is created once, when the object is first accessed, and
 * that single instance is shared by all code that reads it.
 */
object MultiEditConstants {
    /**
     * Entries are grouped by blank lines, and each attribute appears once. READ, a general
     * property, comes last rather than with SENDER_ID and the other general ones. Since this is a
     * List, a contains check walks the entries in order.
     */
    val ALLOWED_FIELDS: List<DynamicType<*>> = listOf(
        SENDER_ID,
        RECEIVER_ID,
        DOCUMENT_TYPE_ID,

        AMOUNT,
        ISSUE_DATE,
        CUSTOMER_ID,
        INVOICE_DUE_DATE,
        INVOICE_DATE,
        INVOICE_ID,
        BANK_ACCOUNT1,
        PAYED,
        PAYMENT_DATE,
        PAYMENT_REFERENCE,

        TICKET_ID,
        EVENT_TIMESPAN,

        CONTRACT_ID,
        CONTRACT_START,
        CONTRACT_END,

        NET_INCOME,
        GROSS_INCOME,

        IDENTIFICATION_NUMBER,
        VALID_UNTIL_DATE,
        EXPIRATION_DATE,
        BIRTH_DATE,
        BIRTH_PLACE,

        SUPPORT_PHONE_NUMBER,
        CREDIT_CARD,
        MEMBERSHIP_NUMBER,

        SICK_SINCE,
        SICK_UNTIL,
        FIRST_CERTIFICATE,
        FOLLOW_UP_CERTIFICATE,
        WORK_ACCIDENT,
        DOCTOR_ASSIGNED,
        SUPERVISION_NECESSARY,
        CHILD_ACCIDENT,
        READ
    )

    /**
     * The key passed to create is "add_tags". ofListType with TEXT is what gives the
     * DynamicListType<String> result. The element validators DynAttrNoNullElements and
     * DynAttrOnlyUniqueObjects are attached before build.
     */
    val ADD_TAGS: DynamicListType<String> = DynamicValueType.create("add_tags")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .build()
    /**
     * This uses the same list type and validators as ADD_TAGS, with only the key changed to
     * "remove_tags". Any change to the tag constraints has to be repeated in all three tag types.
     */
    val REMOVE_TAGS: DynamicListType<String> = DynamicValueType.create("remove_tags")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .build()
    /**
     * This is configured like ADD_TAGS and REMOVE_TAGS under the key "replace_tags", so all three
     * tag operations accept the same shape of value.
     */
    val REPLACE_TAGS: DynamicListType<String> = DynamicValueType.create("replace_tags")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .build()

    /**
     * ofValueType makes this a single text value rather than a list. Unlike APPEND_NOTE, no
     * validator is attached here, so DynAttrNotNull is not checked for this type.
     */
    val REPLACE_NOTE: DynamicValueType<String> = DynamicValueType.create("replace_note")
        .ofValueType(AttributeValueType.TEXT)
        .build()

    /**
     * DynAttrNotNull is the only difference from REPLACE_NOTE. Both hold a single TEXT value, but
     * only this one carries the not-null constraint.
     */
    val APPEND_NOTE: DynamicValueType<String> = DynamicValueType.create("append_note")
        .ofValueType(AttributeValueType.TEXT)
        .validateWith(DynAttrNotNull())
        .build()
}
