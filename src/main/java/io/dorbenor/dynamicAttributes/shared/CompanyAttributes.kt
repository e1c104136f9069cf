/*
 * Declares a company's dynamic attribute keys as fields of one singleton, each built by the same
 * builder chain. key() takes the stored name, and ofValueType or ofListType passes the
 * AttributeValueType as a single value or as a list. validateWith attaches constraint objects,
 * serverOnly sets a flag, and build<T>() fixes the Kotlin type. Kotlin initializes these fields
 * when the object is first accessed, and no field reads another.
 */
package io.dorbenor.dynamicAttributes.shared

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType.Companion.create as key
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNoNullElements
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrOnlyUniqueObjects
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.dtos.company.CompanySignMode

object CompanyAttributes {
    // Company attributes
    val ENTERPRISE_CUSTOMER = key("enterpriseCustomer")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build<Boolean>()
    /**
     * This is the only single-value key in this object that has a validator, DynAttrNotNull.
     */
    val BONUS_POINTS = key("bonusPoints")
        .ofValueType(AttributeValueType.INTEGER)
        .validateWith(DynAttrNotNull())
        .build<Int>()
    val MAIN_CONVERSATION_ID = key("mainConversationId")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()
    val CONNECTED_CONVERSATION = key("connectedConversation")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build<Boolean>()
    /**
     * The stored name is connectedSponsoredCompany, not the property name.
     */
    val CONNECTED_AS_SPONSORED_COMPANY = key("connectedSponsoredCompany")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build<Boolean>()
    val CONNECTED_CUSTOMER = key("connectedCustomer")
        .ofValueType(AttributeValueType.BOOLEAN)
        .build<Boolean>()
    /**
     * The nine list keys from here on share one recipe: TEXT elements, DynAttrNoNullElements and
     * DynAttrOnlyUniqueObjects, and serverOnly(true). build<String>() receives the element type,
     * not a List type.
     */
    val IBANS = key("ibans")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .serverOnly(true)
        .build<String>()
    val PHONE_NUMBERS = key("phoneNumbers")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .serverOnly(true)
        .build<String>()
    val EMAILS = key("emails")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .serverOnly(true)
        .build<String>()
    val WEBSITES = key("websites")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .serverOnly(true)
        .build<String>()
    val VAT_IDS = key("vatIds")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .serverOnly(true)
        .build<String>()
    val GERMAN_TAX_IDS = key("germanTaxIds")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .serverOnly(true)
        .build<String>()
    val IATA_AIRLINE_CODES = key("iataAirlineCodes")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .serverOnly(true)
        .build<String>()
    /**
     * Stored under uicTicketVendorCodes, which differs from the property name.
     */
    val UIC_VENDOR_CODES = key("uicTicketVendorCodes")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .serverOnly(true)
        .build<String>()
    val DEUTSCHE_POST_CODES = key("deutschePostCodes")
        .ofListType(AttributeValueType.TEXT)
        .validateWith(DynAttrNoNullElements(), DynAttrOnlyUniqueObjects())
        .serverOnly(true)
        .build<String>()

    /**
     * Its name is hyphenated, unlike the camelCase names above. The enumeration value is typed as
     * CompanySignMode and has no validator.
     */
    val SIGN_MODE = key("sign-mode")
        .ofValueType(AttributeValueType.ENUMERATION).build<CompanySignMode>()
}
