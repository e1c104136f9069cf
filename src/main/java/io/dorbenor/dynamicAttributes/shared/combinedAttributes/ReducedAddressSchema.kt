/*
 * Flat address schema of six text fields, each with a field description given as a {{...}}
 * placeholder key. Every field except the second line carries a DynAttrNotNull validator.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.shared.domain.common.AttributeValueType

object ReducedAddressSchema {

    /**
     * The description is a placeholder key, not display text; each field here uses the same key
     * prefix plus its own name.
     */
    val FIRST_NAME = DynamicValueType.create("firstName")
        .ofValueType(AttributeValueType.TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.address.firstName}}")
        .validateWith(DynAttrNotNull())
        .build<String>()

    val LAST_NAME = DynamicValueType.create("lastName")
        .ofValueType(AttributeValueType.TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.address.lastName}}")
        .validateWith(DynAttrNotNull())
        .build<String>()

    /**
     * This field has no DynAttrNotNull, unlike the other five.
     */
    val SECOND_LINE = DynamicValueType.create("secondLine")
        .ofValueType(AttributeValueType.TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.address.secondLine}}")
        .build<String>()

    val STREET = DynamicValueType.create("street")
        .ofValueType(AttributeValueType.TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.address.street}}")
        .validateWith(DynAttrNotNull())
        .build<String>()

    /**
     * Postal code is TEXT, so a leading zero as in 01234 is kept, where an integer type would drop
     * it.
     */
    val POSTAL_CODE = DynamicValueType.create("postalCode")
        .ofValueType(AttributeValueType.TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.address.postalCode}}")
        .validateWith(DynAttrNotNull())
        .build<String>()

    val CITY = DynamicValueType.create("city")
        .ofValueType(AttributeValueType.TEXT)
        .setFieldDescription("{{com.dorbenor.i18n.dynattr.schemas.address.city}}")
        .validateWith(DynAttrNotNull())
        .build<String>()

    val concreteType = "reduced-address"

    /**
     * Order is first name, last name, second line, street, postal code, city; there are no nested
     * groups, so all six fields sit at top level.
     */
    val composingTypes: List<DynamicType<*>> =
        listOf(FIRST_NAME, LAST_NAME, SECOND_LINE, STREET, POSTAL_CODE, CITY)
}
