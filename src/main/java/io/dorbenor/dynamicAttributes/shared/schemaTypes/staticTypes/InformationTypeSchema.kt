/*
 * Holds the one-attribute list that five document types share.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static information document type.
 */
object InformationTypeSchema {

    /**
     * The information, letter, other, ad and bank statement types are all built from this single
     * entry.
     */
    val composingTypes: List<DynamicType<*>> = listOf(
        TypeSpecificDynamicProperties.CUSTOMER_ID
    )
}
