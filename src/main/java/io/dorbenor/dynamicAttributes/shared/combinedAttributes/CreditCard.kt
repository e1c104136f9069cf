/*
 * Credit-card attribute that extends Account around the given composed attribute, or a new
 * BaseComposedAttribute by default.
 */
package io.dorbenor.dynamicAttributes.shared.combinedAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute

class CreditCard(attribute: ComposedAttribute = BaseComposedAttribute()) : Account(attribute)
