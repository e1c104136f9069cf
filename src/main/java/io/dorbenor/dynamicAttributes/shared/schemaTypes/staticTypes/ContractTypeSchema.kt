/*
 * Lists the four attributes of a contract document: its id, start, end and the customer id.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static contract document type.
 */
object ContractTypeSchema {

    /**
     * CUSTOMER_ID is the same constant that the bill and information schemas use.
     */
    val composingTypes: List<DynamicType<*>> = listOf(
        TypeSpecificDynamicProperties.CONTRACT_ID,
        TypeSpecificDynamicProperties.CONTRACT_START,
        TypeSpecificDynamicProperties.CONTRACT_END,
        TypeSpecificDynamicProperties.CUSTOMER_ID
    )
}
