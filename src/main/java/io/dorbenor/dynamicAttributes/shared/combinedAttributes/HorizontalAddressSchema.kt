/*
 * Address schema that arranges seven text fields into four rows: name, second line, street and
 * city. Three rows are DynamicCompositionType groups of two fields each, with the display hint
 * "HORIZONTAL". The second line stays a single value field.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object HorizontalAddressSchema {

    val FIRST_NAME: DynamicValueType<String> = DynamicValueType.create("firstName")
        .ofValueType(AttributeValueType.TEXT)
        .build()

    val LAST_NAME: DynamicValueType<String> = DynamicValueType.create("lastName")
        .ofValueType(AttributeValueType.TEXT)
        .build()

    /**
     * Its key is "extra", while ReducedAddressSchema uses "secondLine" for its second line.
     */
    val SECOND_LINE: DynamicValueType<String> = DynamicValueType.create("extra")
        .ofValueType(AttributeValueType.TEXT)
        .build()

    val STREET_NAME = DynamicValueType.create("streetName")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * The house number is TEXT rather than INTEGER, so values such as 12a fit.
     */
    val STREET_NUMBER = DynamicValueType.create("number")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val ZIP_CODE = DynamicValueType.create("zipCode")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    val CITY_NAME = DynamicValueType.create("cityName")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * Nests first and last name into one composed value; these two leaf fields appear only inside
     * this group, never in composingTypes directly.
     */
    val NAME: DynamicCompositionType<ComposedAttribute> =
        DynamicCompositionType.create("name").composedOf(FIRST_NAME, LAST_NAME)
            .withDisplayHints("HORIZONTAL")
            .build()

    val STREET: DynamicCompositionType<ComposedAttribute> =
        DynamicCompositionType.create("street").composedOf(STREET_NAME, STREET_NUMBER)
            .withDisplayHints("HORIZONTAL")
            .build()

    val CITY: DynamicCompositionType<ComposedAttribute> =
        DynamicCompositionType.create("city").composedOf(ZIP_CODE, CITY_NAME)
            .withDisplayHints("HORIZONTAL")
            .build()

    val concreteType = "horizontal-address"

    /**
     * Top-level order is name, second line, street, city; six of the seven leaf fields reach this
     * list only through their groups.
     */
    val composingTypes: List<DynamicType<*>> = listOf(NAME, SECOND_LINE, STREET, CITY)
}
