/*
 * Email-provider settings as a wrapped composed attribute whose fields are keyed by
 * EmailProviderSchema types, with a new BaseComposedAttribute by default.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute

class EmailProvider(attribute: ComposedAttribute = BaseComposedAttribute()) : WrappedAttribute(attribute)
