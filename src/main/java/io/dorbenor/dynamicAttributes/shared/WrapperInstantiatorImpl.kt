/*
 * Adapts a plain function into CombinedTypesHelper.WrapperInstantiator, so a wrapper type can be
 * supplied as a lambda or a constructor reference.
 */
package io.dorbenor.dynamicAttributes.shared

import io.dorbenor.dynamicAttributes.shared.instanceTypes.CombinedTypesHelper
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute

class WrapperInstantiatorImpl<T: WrappedAttribute> (val creator: (ComposedAttribute) -> T) : CombinedTypesHelper.WrapperInstantiator<T> {
    override fun getWrappedType(attribute: ComposedAttribute): T {
        // Calls the stored creator on every request; nothing is cached.
        return creator.invoke(attribute)
    }
}
