/*
 * Wraps an attribute as a text supplier that renders it with toString each time it is invoked.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute

private class CachedAttributeText(private val variableAttribute: Attribute?) : () -> String {
    /**
     * A null attribute renders as the text "null".
     */
    override fun invoke(): String = variableAttribute.toString()
}
