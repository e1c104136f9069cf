/*
 * Wrapper for an address composed attribute. It declares no delegated properties of its own and
 * wraps a new BaseComposedAttribute when no argument is given.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute

class Address(attribute: ComposedAttribute = BaseComposedAttribute()
) : WrappedAttribute(attribute) {
    companion object
}
