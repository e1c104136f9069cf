/*
 * Builds the log text reporting an attribute as loaded, using the attribute's own string form.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute

class LoadedAttributeMessage(
    private val attribute: Attribute,
) : () -> String {
    override fun invoke(): String {
        return "loaded: $attribute"
    }
}
