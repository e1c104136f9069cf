/*
 * Bank account wrapper. It adds IBAN and BIC properties, delegated to BankAccountSchema, to the
 * holder and bank properties inherited from Account, and wraps an empty composed attribute by
 * default.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.utils.ObjectStringBuilder

class BankAccount(attribute: ComposedAttribute = BaseComposedAttribute()): Account(attribute) {
    var iban by +BankAccountSchema.IBAN
    var bic by +BankAccountSchema.BIC

    override fun toString(): String =
        ObjectStringBuilder(BankAccount::class.simpleName!!)
            .add(::iban)
            .add(::bic)
            .add(::bank)
            .add(::accountHolder)
            .toString()
}
