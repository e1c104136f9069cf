/*
 * Abstract base for account-style wrappers, exposing account holder and bank as properties
 * delegated to CreditCardSchema's field types.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute

abstract class Account(attribute: ComposedAttribute): WrappedAttribute(attribute) {
    var accountHolder: String? by +CreditCardSchema.ACCOUNT_HOLDER
    var bank by +CreditCardSchema.BANK
}
