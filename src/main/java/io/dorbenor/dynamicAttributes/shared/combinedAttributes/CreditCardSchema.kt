/*
 * Credit-card schema built on AccountSchema that reuses the inherited ACCOUNT_HOLDER and BANK
 * types and adds a text account number.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType

object CreditCardSchema : AccountSchema() {
    override val concreteType = "credit_card"

    val ACCOUNT_NUMBER = DynamicValueType.create("accountNumber")
        .ofValueType(AttributeValueType.TEXT)
        .build<String>()

    /**
     * Order is holder, number, bank; ACCOUNT_NUMBER is declared above, so it is set before this
     * list reads it.
     */
    override val composingTypes = listOf(ACCOUNT_HOLDER, ACCOUNT_NUMBER, BANK)
}
