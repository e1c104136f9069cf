/*
 * Lists the four attributes of an identification document, all of them type-specific properties.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static identification document type.
 */
object IdentificationTypeSchema {

    /**
     * VALID_UNTIL_DATE is the same constant that the bank card and membership card schemas use.
     */
    val composingTypes: List<DynamicType<*>> = listOf(
        TypeSpecificDynamicProperties.IDENTIFICATION_NUMBER,
        TypeSpecificDynamicProperties.VALID_UNTIL_DATE,
        TypeSpecificDynamicProperties.BIRTH_DATE,
        TypeSpecificDynamicProperties.BIRTH_PLACE
    )
}
