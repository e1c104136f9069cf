/*
 * Declares every document attribute type as a property of a singleton, each built once by a fluent
 * builder chain. The chain names the attribute, picks a value, list, set or composition kind, and
 * may add validators or readOnly/serverOnly flags before build or buildWrapped makes the type. Two
 * nested objects split the attributes into a general group and a type-specific group, and each
 * collects some of its types into a set declared last. Each of the three objects calls
 * ensureWrappedTypeInstantiatorsSet from an init block placed before any builder runs, so
 * DefaultWrappedTypeInstantiators.addAll() is called before the first type in that object is
 * built.
 */
package io.dorbenor.dynamicAttributes.shared

import com.soywiz.klock.Date
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Amount
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccount
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.CreditCard
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.CreditCardSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.Timespan
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.TimespanSchema
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicSetType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNoNullElements
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrOnlyUniqueObjects
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrSize
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.enums.AutoProcessingStatus

/**
 * Holds no types itself, and Kotlin initializes it separately from its nested objects, so touching
 * a nested object does not run this init on its own.
 */
object DocumentAttributes {
    /**
     * Runs on first access of DocumentAttributes, including the access made from the nested
     * objects' init blocks.
     */
    init {
        ensureWrappedTypeInstantiatorsSet()
    }

    /**
     * Delegates to DefaultWrappedTypeInstantiators.addAll() on every call with no guard of its
     * own. First use of a nested object can call it twice: once from this object's init, which
     * that call triggers, and once for the call itself.
     */
    fun ensureWrappedTypeInstantiatorsSet() {
        DefaultWrappedTypeInstantiators.addAll()
    }

    /**
     * Kotlin runs init blocks and property initializers in the order they appear, so this object's
     * init runs before the first builder chain below.
     */
    object GeneralDynamicProperties {
        // the instantiators have to be registered before any type below is built
        init {
            // Calling through DocumentAttributes also initializes the outer object if this is the
            // first access to it.
            DocumentAttributes.ensureWrappedTypeInstantiatorsSet()
        }

        /**
         * The only type here that carries DynAttrNotNull. It also passes the bounds 1 and 200 to
         * DynAttrSize.
         */
        val TITLE = DynamicValueType.create("title").ofValueType(AttributeValueType.TEXT).validateWith(DynAttrNotNull(), DynAttrSize(1, 200)).build<String>()
        /**
         * A list type, so DynAttrOnlyUniqueObjects is what rejects repeated ids.
         * DynAttrNoNullElements checks each element separately.
         */
        val TAG_IDS = DynamicListType.create("tagIds").ofListType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects()).build<String>()
        val REMINDER_IDS = DynamicListType.create("reminderIds").ofListType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects()).build<String>()
        /**
         * A set type with only DynAttrNoNullElements attached, unlike EXECUTED_DOCUMENT_ACTIONS,
         * which adds DynAttrOnlyUniqueObjects as well.
         */
        val ACCEPTED_ATTRIBUTES = DynamicSetType.create("acceptedAttributes").ofSetType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements()).build<String>()
        /**
         * The name passed to create differs from the constant's name. Code that looks a type up by
         * its string must use the create argument, not the constant name.
         */
        val SIGNED = DynamicValueType.create("nepatecSigned").ofValueType(AttributeValueType.BOOLEAN).readOnly(true).build<Boolean>()
        val NEPATEC_BUSINESS_CASE_ID = DynamicValueType.create("nepatecBusinessCaseId").ofValueType(AttributeValueType.TEXT).readOnly(true).build<String>()
        val POSTBOX_UPLOAD_ID = DynamicValueType.create("postBoxUploadId").ofValueType(AttributeValueType.TEXT).readOnly(true).build<String>()
        /**
         * The only type in this object flagged serverOnly, and it is readOnly as well.
         */
        val OCR_FAILED = DynamicValueType.create("ocrFailed").ofValueType(AttributeValueType.BOOLEAN).serverOnly(true).readOnly(true).build<Boolean>()
        /**
         * The stored name is "transferredToInsurance", shorter than the constant name.
         */
        val TRANSFERRED_TO_INSURANCE_COMPANY = DynamicValueType.create("transferredToInsurance").ofValueType(AttributeValueType.TEXT).readOnly(true).build<String>()
        val TRANSFERRED_TO_DATEV_COMPANY = DynamicValueType.create("transferredToDatev").ofValueType(AttributeValueType.TEXT).readOnly(true).build<String>()
        val SALESFORCE_UPLOADED = DynamicValueType.create("salesforceUploaded").ofValueType(AttributeValueType.BOOLEAN).readOnly(true).build<Boolean>()
        val SECURED = DynamicValueType.create("secured").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()
        val PREVENT_AUTO_TITLE = DynamicValueType.create("preventAutoTitle").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()

        val READ = DynamicValueType.create("read").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()
        val REVIEWED = DynamicValueType.create("reviewed").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()
        val NOTE = DynamicValueType.create("note").ofValueType(AttributeValueType.TEXT).build<String>()

        val SENDER_ID = DynamicValueType.create("senderId").ofValueType(AttributeValueType.TEXT).build<String>()

        val RECEIVER_ID = DynamicValueType.create("receiverId").ofValueType(AttributeValueType.TEXT).build<String>()

        val DOCUMENT_TYPE_ID = DynamicValueType.create("documentTypeId").ofValueType(AttributeValueType.TEXT).build<String>()

        /**
         * INTEGER value types here are built with the Int type argument, and both page counters
         * are readOnly.
         */
        val MAX_PAGE_NR = DynamicValueType.create("maxPageNr").ofValueType(AttributeValueType.INTEGER).readOnly(true).build<Int>()
        val TOTAL_PAGE_COUNT = DynamicValueType.create("totalPageCount").ofValueType(AttributeValueType.INTEGER).readOnly(true).build<Int>()
        val DORBENOR_BOX_ID = DynamicValueType.create("dorbenorBoxId").ofValueType(AttributeValueType.TEXT).readOnly(true).build<String>()

        /**
         * An ENUMERATION value type whose Kotlin type argument is the AutoProcessingStatus enum.
         */
        val AUTO_PROCESSING_STATUS = DynamicValueType.create("autoProcessingStatus").ofValueType(AttributeValueType.ENUMERATION).readOnly(true).build<AutoProcessingStatus>()

        /**
         * Date here is the klock Date from the import, not java.util.Date.
         */
        val ISSUE_DATE = DynamicValueType.create("issueDate").ofValueType(AttributeValueType.DATE).build<Date>()
        val CONTENT_LANGUAGE = DynamicValueType.create("contentLanguage").ofValueType(AttributeValueType.TEXT).readOnly(true).build<String>()
        val CHANGED_FROM_ORIGINAL_PAGES = DynamicValueType.create("changedFromOriginalPages").ofValueType(AttributeValueType.BOOLEAN).readOnly(true).build<Boolean>()

        val SHARED_WITH_BE_A_HERO = DynamicValueType.create("sharedWithBeAHero").ofValueType(AttributeValueType.BOOLEAN).readOnly(true).build<Boolean>()
        /**
         * The name is computed when the object initializes: every '.' in the suffix becomes '_',
         * so a suffix like "a.b" would give "conversationIds_a_b". The resulting name therefore
         * has no dots after the prefix.
         */
        val CONVERSATION_ID_BE_A_HERO = DynamicValueType.create("conversationIds_${"action.beAHero".replace('.', '_')}").ofValueType(AttributeValueType.TEXT).build<String>()

        val ORIGINAL_TAG_NAMES = DynamicListType.create("originalTagNames").ofListType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects()).build<String>()

        /**
         * Same element checks as the lists above, applied to a set type.
         */
        val EXECUTED_DOCUMENT_ACTIONS = DynamicSetType.create("executedDocumentActions").ofSetType(AttributeValueType.TEXT).validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects()).build<String>()

        val TRUNCATED_INDEX = DynamicValueType.create("truncatedIndex").ofValueType(AttributeValueType.INTEGER).readOnly(true).build<Int>()
        val TRUNCATED_PAGE_ID = DynamicValueType.create("truncatedPageId").ofValueType(AttributeValueType.TEXT).readOnly(true).build<String>()

        /**
         * Writable DATE type, and unlike ISSUE_DATE it is a member of GENERAL_ATTRIBUTES.
         */
        val EXPIRATION_DATE = DynamicValueType.create("expirationDate").ofValueType(AttributeValueType.DATE).build<Date>()

        /**
         * Collects 11 of this object's types; TITLE, TAG_IDS, READ, SENDER_ID and the other types
         * are not in it. It must stay after every val it lists, because Kotlin runs property
         * initializers in order and a val referenced before its own initializer is still null.
         * setOf keeps the listed order when iterated.
         */
        val GENERAL_ATTRIBUTES = setOf<DynamicType<*>>(
            TRANSFERRED_TO_INSURANCE_COMPANY,
            TRANSFERRED_TO_DATEV_COMPANY,
            SALESFORCE_UPLOADED,
            SHARED_WITH_BE_A_HERO,
            CONVERSATION_ID_BE_A_HERO,
            ORIGINAL_TAG_NAMES,
            TRUNCATED_INDEX,
            TRUNCATED_PAGE_ID,
            EXECUTED_DOCUMENT_ACTIONS,
            EXPIRATION_DATE,
            POSTBOX_UPLOAD_ID,
        )
    }

    /**
     * Built the same way as the general group, with its own init placed before the first builder.
     */
    object TypeSpecificDynamicProperties {
        // the instantiators have to be registered before any type below is built
        init {
            // Also initializes DocumentAttributes if this object is the first one touched.
            DocumentAttributes.ensureWrappedTypeInstantiatorsSet()
        }

        /**
         * Passes the bounds 0 and 100 to DynAttrSize, with no DynAttrNotNull, unlike TITLE.
         */
        val CUSTOMER_ID = DynamicValueType.create("customerId").ofValueType(AttributeValueType.TEXT).validateWith(DynAttrSize(0, 100)).build<String>()

        /**
         * apply runs both setters on the builder returned by composedOf and then hands that same
         * builder to buildWrapped. Amount::class is the class buildWrapped is given for this
         * composition.
         */
        val AMOUNT = DynamicCompositionType.create("amount").composedOf(AmountSchema.composingTypes).apply {
            setFieldDescription(AmountSchema.concreteType)
            setConcreteType(AmountSchema.concreteType)
        }.buildWrapped(Amount::class)
        /**
         * Same AmountSchema setup as AMOUNT under a different name. NET_INCOME and GROSS_INCOME
         * below repeat it, so a change to one amount type likely belongs in all four.
         */
        val NET_AMOUNT = DynamicCompositionType.create("net_amount").composedOf(AmountSchema.composingTypes).apply {
            setFieldDescription(AmountSchema.concreteType)
            setConcreteType(AmountSchema.concreteType)
        }.buildWrapped(Amount::class)

        /**
         * The only readOnly type in this group.
         */
        val IS_E_INVOICE = DynamicValueType.create("is_e_invoice").ofValueType(AttributeValueType.BOOLEAN).readOnly(true).build<Boolean>()

        val PAYED = DynamicValueType.create("payed").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()
        val INVOICE_DUE_DATE = DynamicValueType.create("invoiceDueDate").ofValueType(AttributeValueType.DATE).build<Date>()
        val PAYMENT_DATE = DynamicValueType.create("paymentDate").ofValueType(AttributeValueType.DATE).build<Date>()
        val INVOICE_ID = DynamicValueType.create("invoiceId").ofValueType(AttributeValueType.TEXT).build<String>()
        val TICKET_ID = DynamicValueType.create("ticketId").ofValueType(AttributeValueType.TEXT).build<String>()
        val INVOICE_DATE = DynamicValueType.create("invoiceDate").ofValueType(AttributeValueType.DATE).build<Date>()

        /**
         * Unlike the amount types, only setConcreteType is called here and no field description is
         * set. CREDIT_CARD and EVENT_TIMESPAN follow the same pattern.
         */
        val BANK_ACCOUNT1 = DynamicCompositionType.create("bankAccount1").composedOf(BankAccountSchema.composingTypes).apply {
            setConcreteType(BankAccountSchema.concreteType)
        }.buildWrapped(BankAccount::class)

        val CREDIT_CARD = DynamicCompositionType.create("creditCard").composedOf(CreditCardSchema.composingTypes).apply {
            setConcreteType(CreditCardSchema.concreteType)
        }.buildWrapped(CreditCard::class)

        val PAYMENT_REFERENCE = DynamicValueType.create("paymentReference").ofValueType(AttributeValueType.TEXT).build<String>()

        val CONTRACT_ID = DynamicValueType.create("contractId").ofValueType(AttributeValueType.TEXT).build<String>()
        val CONTRACT_START = DynamicValueType.create("contractStart").ofValueType(AttributeValueType.DATE).build<Date>()
        val CONTRACT_END = DynamicValueType.create("contractEnd").ofValueType(AttributeValueType.DATE).build<Date>()

        /**
         * Takes its composing types and concrete type from TimespanSchema and is wrapped as
         * Timespan.
         */
        val EVENT_TIMESPAN = DynamicCompositionType.create("eventTimespan").composedOf(TimespanSchema.composingTypes).apply {
            setConcreteType(TimespanSchema.concreteType)
        }.buildWrapped(Timespan::class)
        val NET_INCOME = DynamicCompositionType.create("netIncome").composedOf(AmountSchema.composingTypes).apply {
            setFieldDescription(AmountSchema.concreteType)
            setConcreteType(AmountSchema.concreteType)
        }.buildWrapped(Amount::class)
        val GROSS_INCOME = DynamicCompositionType.create("grossIncome").composedOf(AmountSchema.composingTypes).apply {
            setFieldDescription(AmountSchema.concreteType)
            setConcreteType(AmountSchema.concreteType)
        }.buildWrapped(Amount::class)

        /**
         * The identity fields up to MEMBERSHIP_NUMBER are plain TEXT or DATE types with no
         * validators attached.
         */
        val GERMAN_TAX_IDENTIFICATION_NUMBER = DynamicValueType.create("germanTaxIdentificationNumber").ofValueType(AttributeValueType.TEXT).build<String>()
        val VAT_IDENTIFICATION_NUMBER = DynamicValueType.create("vatIdentificationNumber").ofValueType(AttributeValueType.TEXT).build<String>()
        val IDENTIFICATION_NUMBER = DynamicValueType.create("identificationNumber").ofValueType(AttributeValueType.TEXT).build<String>()
        val BIRTH_DATE = DynamicValueType.create("birthDate").ofValueType(AttributeValueType.DATE).build<Date>()
        val BIRTH_PLACE = DynamicValueType.create("birthPlace").ofValueType(AttributeValueType.TEXT).build<String>()
        val SUPPORT_PHONE_NUMBER = DynamicValueType.create("supportPhoneNumber").ofValueType(AttributeValueType.TEXT).build<String>()
        val MEMBERSHIP_NUMBER = DynamicValueType.create("membershipNumber").ofValueType(AttributeValueType.TEXT).build<String>()

        /**
         * No validator is attached to either sick date, so nothing in these builders ties
         * SICK_SINCE to SICK_UNTIL.
         */
        val SICK_SINCE = DynamicValueType.create("sickSince").ofValueType(AttributeValueType.DATE).build<Date>()
        val SICK_UNTIL = DynamicValueType.create("sickUntil").ofValueType(AttributeValueType.DATE).build<Date>()
        val FIRST_CERTIFICATE = DynamicValueType.create("firstCertificate").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()
        val FOLLOW_UP_CERTIFICATE = DynamicValueType.create("followUpCertificate").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()
        val WORK_ACCIDENT = DynamicValueType.create("workAccident").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()
        val DOCTOR_ASSIGNED = DynamicValueType.create("doctorAssigned").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()
        val CHILD_ACCIDENT = DynamicValueType.create("childAccident").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()
        val SUPERVISION_NECESSARY = DynamicValueType.create("supervisionNecessary").ofValueType(AttributeValueType.BOOLEAN).build<Boolean>()

        /**
         * The last type declared before the set, so it is already initialized when
         * TYPE_SPECIFIC_ATTRIBUTES refers to it.
         */
        val VALID_UNTIL_DATE = DynamicValueType.create("validUntilDate").ofValueType(AttributeValueType.DATE).build<Date>()

        /**
         * Lists all 35 types declared in this object, in an order different from their
         * declarations, and setOf keeps this listed order. A new type must be added here by hand,
         * and the set must stay after every val it lists so none of them is read while still null.
         */
        val TYPE_SPECIFIC_ATTRIBUTES = setOf<DynamicType<*>>(
            CUSTOMER_ID,
            AMOUNT,
            NET_AMOUNT,
            PAYED,
            INVOICE_DUE_DATE,
            PAYMENT_DATE,
            INVOICE_ID,
            TICKET_ID,
            IS_E_INVOICE,
            INVOICE_DATE,
            BANK_ACCOUNT1,
            CONTRACT_ID,
            CONTRACT_START,
            CONTRACT_END,
            EVENT_TIMESPAN,
            NET_INCOME,
            GROSS_INCOME,
            GERMAN_TAX_IDENTIFICATION_NUMBER,
            VAT_IDENTIFICATION_NUMBER,
            BIRTH_PLACE,
            BIRTH_DATE,
            IDENTIFICATION_NUMBER,
            MEMBERSHIP_NUMBER,
            SUPPORT_PHONE_NUMBER,
            CREDIT_CARD,
            SICK_SINCE,
            SICK_UNTIL,
            FIRST_CERTIFICATE,
            FOLLOW_UP_CERTIFICATE,
            PAYMENT_REFERENCE,
            DOCTOR_ASSIGNED,
            WORK_ACCIDENT,
            CHILD_ACCIDENT,
            SUPERVISION_NECESSARY,
            VALID_UNTIL_DATE,
        )
    }
}
