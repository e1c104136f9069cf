/*
 * Address wrapper over a composed attribute laid out by HorizontalAddressSchema, with a new
 * BaseComposedAttribute by default.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute

class HorizontalAddress(attribute: ComposedAttribute = BaseComposedAttribute()) : WrappedAttribute(attribute) {
    companion object
}
