/*
 * Lists the six attributes of a bill document; StaticDocumentTypes builds both the bill and the
 * receipt type from this one list.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Schema of static bill document type.
 */
object BillTypeSchema {

    /**
     * BANK_ACCOUNT1 is used as defined here, whereas the bank card schema rebuilds it as
     * dispensable.
     */
    val composingTypes: List<DynamicType<*>> = listOf(
        TypeSpecificDynamicProperties.AMOUNT,
        TypeSpecificDynamicProperties.INVOICE_ID,
        TypeSpecificDynamicProperties.PAYED,
        TypeSpecificDynamicProperties.CUSTOMER_ID,
        TypeSpecificDynamicProperties.INVOICE_DATE,
        TypeSpecificDynamicProperties.BANK_ACCOUNT1
    )
}
