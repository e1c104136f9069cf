/*
 * Typed wrapper for a monetary amount. It exposes value and currency as properties delegated to
 * AmountSchema's field types on the wrapped composed attribute, and it serializes through
 * AmountSerializer.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute
import io.dorbenor.shared.enums.Currency
import io.dorbenor.shared.serialization.serializer.attributes.combinedAttributes.AmountSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AmountSerializer::class)
class Amount(
    attribute: ComposedAttribute = BaseComposedAttribute()
) : WrappedAttribute(attribute) {
    var value by +AmountSchema.VALUE
    var currency by +AmountSchema.CURRENCY

    /**
     * Calls the primary constructor first, which wraps a fresh BaseComposedAttribute. It then
     * assigns both fields through their delegates, passing nulls along as given.
     */
    constructor(value: Double?, currency: Currency?) : this() {
        this.value = value
        this.currency = currency
    }

    /**
     * Builds the text from the class name plus the value and currency property references, in that
     * order.
     */
    override fun toString(): String =
        ObjectStringBuilder(Amount::class.simpleName!!)
            .add(::value)
            .add(::currency)
            .toString()

}
