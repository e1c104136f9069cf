/*
 * Collects four type-specific dynamic properties from
 * DocumentAttributes.TypeSpecificDynamicProperties into one fixed, read-only list for the ticket
 * schema.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

public object TicketTypeSchema {
    /**
     * The order follows the listOf call: ticket id, amount, customer id, then event timespan.
     */
    public val composingTypes: List<DynamicType<*>> = listOf(
        DocumentAttributes.TypeSpecificDynamicProperties.TICKET_ID,
        DocumentAttributes.TypeSpecificDynamicProperties.AMOUNT,
        DocumentAttributes.TypeSpecificDynamicProperties.CUSTOMER_ID,
        DocumentAttributes.TypeSpecificDynamicProperties.EVENT_TIMESPAN
    )
}
