/*
 * Builds one composition type per document type id from the schema lists and keeps a separate
 * bundle of type id, scheme id and key words for each of them. The types and the bundles are
 * linked only by equal id strings, and no code here checks that they match. getAllTypes collects
 * the bundles, and getSchemaKeyForTypeId resolves a type id to its scheme id through
 * getMatchingTypes.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType

/**
 * Definition of all document types known to the system.
 */
object StaticDocumentTypes {

    // Scheme key of the letter type
    val LETTER_TYPE_KEY: String = "letter"

    /**
     * Each type is built once, when this object is first initialized, from the list its schema
     * object holds.
     */
    val BILL_TYPE = DynamicCompositionType.create("bill")
        .composedOf(BillTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    /**
     * Because it reuses BillTypeSchema, the receipt type has exactly the attributes of the bill
     * type.
     */
    val RECEIPT_TYPE = DynamicCompositionType.create("receipt")
        .composedOf(BillTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val TICKET_TYPE = DynamicCompositionType.create("ticket")
        .composedOf(TicketTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val PAYSLIP_TYPE = DynamicCompositionType.create("payslip")
        .composedOf(PayslipTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val CERTIFICATE_TYPE = DynamicCompositionType.create("certificate")
        .composedOf(CertificateTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val INFORMATION_TYPE = DynamicCompositionType.create("information")
        .composedOf(InformationTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    /**
     * The literal "letter" matches LETTER_TYPE_KEY, but the two values are not tied together in
     * code.
     */
    val LETTER_TYPE = DynamicCompositionType.create("letter")
        .composedOf(InformationTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val OTHER_TYPE = DynamicCompositionType.create("other")
        .composedOf(InformationTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val CONTRACT_TYPE = DynamicCompositionType.create("contract")
        .composedOf(ContractTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val AD_TYPE = DynamicCompositionType.create("ad")
        .composedOf(InformationTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val BANK_STATEMENT_TYPE = DynamicCompositionType.create("bankstatement")
        .composedOf(InformationTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val IDENTIFICATION_TYPE = DynamicCompositionType.create("identification")
        .composedOf(IdentificationTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    /**
     * This is the only type whose schema contains compositions rebuilt as dispensable.
     */
    val BANK_CARD_TYPE = DynamicCompositionType.create("bankcard")
        .composedOf(BankCardTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val MEMBERSHIP_CARD_TYPE = DynamicCompositionType.create("membershipcard")
        .composedOf(MembershipCardTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    val INCAPACITY_CERTIFICATE_TYPE = DynamicCompositionType.create("incapacitycertificate")
        .composedOf(IncapacityCertificateTypeSchema.composingTypes)
        .build<ComposedAttribute>()

    /**
     * A TypeIdSchemeBundle is a three tuple composed of a type id, a scheme id and possible key words for a type.
     */
    class TypeIdSchemeBundle(val typeId: String, val schemeId: String, private val keyWords: Collection<String> = ArrayList()) {
        // keyWords is private, so this method, hashCode and equals are the only places that read
        // it.
        override fun toString(): String {
            return "TypeIdSchemeBundle(typeId=$typeId, schemeId=$schemeId, keyWords=$keyWords)"
        }

        // The same three fields as in equals are folded in with the factor 31, so bundles that are
        // equal also produce equal hashes.
        override fun hashCode(): Int {
            var result = typeId.hashCode()
            result = 31 * result + schemeId.hashCode()
            result = 31 * result + keyWords.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The class is final, so this type check cannot admit a subclass.
            if (other !is TypeIdSchemeBundle) return false

            if (typeId != other.typeId) return false
            if (schemeId != other.schemeId) return false
            // This uses collection equality: for lists the order counts, so listOf("a", "b")
            // differs from listOf("b", "a"), and a list is never equal to a set.
            if (keyWords != other.keyWords) return false

            return true
        }
    }

    /**
     * Key words are lowercase strings; nothing in this object matches them against any text.
     */
    val BILL_BUNDLE =
        TypeIdSchemeBundle(typeId = "bill", schemeId = "bill",
            keyWords = listOf("rechnung", "zahlungserinnerung", "zahlung", "überweisen", "bill"))
    val RECEIPT_BUNDLE = TypeIdSchemeBundle(typeId = "receipt", schemeId = "receipt", keyWords = listOf("mwst"))

    val TICKET_BUNDLE = TypeIdSchemeBundle(typeId = "ticket", schemeId = "ticket", keyWords = listOf("ticket", "eintritt"))

    /**
     * With no key words given, the default empty ArrayList is used, so two such bundles compare
     * equal by typeId and schemeId alone.
     */
    val PAYSLIP_BUNDLE = TypeIdSchemeBundle(typeId = "payslip", schemeId = "payslip")
    val CERTIFICATE_BUNDLE = TypeIdSchemeBundle(typeId = "certificate", schemeId = "certificate")
    val INFORMATION_BUNDLE = TypeIdSchemeBundle(typeId = "information", schemeId = "information")
    val LETTER_BUNDLE = TypeIdSchemeBundle(typeId = "letter", schemeId = "letter", keyWords = listOf("opa", "oma"))
    val OTHER_BUNDLE = TypeIdSchemeBundle(typeId = "other", schemeId = "other")
    val CONTRACT_BUNDLE =
        TypeIdSchemeBundle(typeId = "contract", schemeId = "contract",
            keyWords = listOf("vertrag", "vertragslaufzeit", "contract"))
    val AD_BUNDLE = TypeIdSchemeBundle(typeId = "ad", schemeId = "ad", keyWords = listOf("sparen"))
    val BANKSTATEMENT_BUNDLE = TypeIdSchemeBundle(typeId = "bankstatement", schemeId = "bankstatement", keyWords = listOf("kontostand"))
    val IDENTIFICATION_BUNDLE = TypeIdSchemeBundle(typeId = "identification", schemeId = "identification")
    val BANK_CARD_BUNDLE = TypeIdSchemeBundle(typeId = "bankcard", schemeId = "bankcard")
    val MEMBERSHIP_CARD_BUNDLE = TypeIdSchemeBundle(typeId = "membershipcard", schemeId = "membershipcard")
    val INCAPACITY_CERTIFICATE_BUNDLE = TypeIdSchemeBundle(typeId = "incapacitycertificate", schemeId = "incapacitycertificate")

    /**
     * Builds a new list of all 15 bundles on each call, in declaration order. Every typeId in it
     * is distinct, and every bundle has a schemeId equal to its typeId.
     */
    fun getAllTypes(): List<TypeIdSchemeBundle> {
        return listOf(BILL_BUNDLE, RECEIPT_BUNDLE, TICKET_BUNDLE,
            PAYSLIP_BUNDLE, CERTIFICATE_BUNDLE, INFORMATION_BUNDLE, LETTER_BUNDLE, OTHER_BUNDLE,
            CONTRACT_BUNDLE, AD_BUNDLE, BANKSTATEMENT_BUNDLE, IDENTIFICATION_BUNDLE, BANK_CARD_BUNDLE, MEMBERSHIP_CARD_BUNDLE, INCAPACITY_CERTIFICATE_BUNDLE)
    }

    /**
     * For example, "bill" matches one bundle and returns "bill". For an unknown id, the empty list
     * passes require, and first() then throws NoSuchElementException. Since type ids are unique,
     * require fails only if a duplicate typeId is added.
     */
    fun getSchemaKeyForTypeId(documentTypeId: String): String {
        val matchingTypes = getMatchingTypes(documentTypeId)
        require(matchingTypes.size <= 1){"Expected only one element!"}
        return matchingTypes.first().schemeId
    }

    /**
     * Compares strings exactly and case-sensitively, so "Bill" matches nothing, and with the
     * current bundles the result has zero or one element.
     */
    fun getMatchingTypes(documentTypeId: String) = getAllTypes().filter { it.typeId == documentTypeId }
}
