/*
 * Defines the address schema as a singleton of text field types. Each field is built from a key
 * and a description key passed through wrap, and all of them are then gathered into
 * composingTypes. Unlike the amount and bank account schemas, it has no validators, no dispensable
 * flags and no customization function.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType.Companion.create
import io.dorbenor.shared.domain.common.AttributeValueType.TEXT
import io.dorbenor.shared.utils.Variables.wrap

object AddressSchema {
    val concreteType: String = "address"
    val FIRST_NAME = create("firstName")
        .ofValueType(TEXT)
        .setFieldDescription(wrap("com.dorbenor.i18n.dynattr.schemas.address.firstName")).build<String>()
    val LAST_NAME = create("lastName")
        .ofValueType(TEXT)
        .setFieldDescription(wrap("com.dorbenor.i18n.dynattr.schemas.address.lastName")).build<String>()
    /**
     * NAME sits alongside FIRST_NAME and LAST_NAME as its own independent text field. Nothing here
     * ties their values together.
     */
    val NAME = create("name")
        .ofValueType(TEXT)
        .setFieldDescription(wrap("com.dorbenor.i18n.dynattr.schemas.address.name")).build<String>()
    val SECOND_LINE = create("secondLine")
        .ofValueType(TEXT)
        .setFieldDescription(wrap("com.dorbenor.i18n.dynattr.schemas.address.secondLine")).build<String>()
    val STREET = create("street")
        .ofValueType(TEXT)
        .setFieldDescription(wrap("com.dorbenor.i18n.dynattr.schemas.address.street")).build<String>()
    val POSTAL_CODE = create("postalCode")
        .ofValueType(TEXT)
        .setFieldDescription(wrap("com.dorbenor.i18n.dynattr.schemas.address.postalCode")).build<String>()
    val CITY = create("city")
        .ofValueType(TEXT)
        .setFieldDescription(wrap("com.dorbenor.i18n.dynattr.schemas.address.city")).build<String>()
    val STATE = create("state")
        .ofValueType(TEXT)
        .setFieldDescription(wrap("com.dorbenor.i18n.dynattr.schemas.address.state")).build<String>()
    val COUNTRY_CODE = create("countryCode")
        .ofValueType(TEXT)
        .setFieldDescription(wrap("com.dorbenor.i18n.dynattr.schemas.address.countryCode")).build<String>()
    /**
     * This list must stay below every field it names. Object properties initialize in declaration
     * order, so a list placed above them would capture nulls. A new field joins the composition
     * only if it is also added here.
     */
    val composingTypes: List<DynamicType<*>> = listOf(
        FIRST_NAME,
        LAST_NAME,
        NAME,
        SECOND_LINE,
        STREET,
        POSTAL_CODE,
        CITY,
        STATE,
        COUNTRY_CODE,
    )
}
