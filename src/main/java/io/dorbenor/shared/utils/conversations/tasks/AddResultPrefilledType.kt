/*
 * Returns the DynamicType given at construction whatever the Unit input, acting as a constant
 * function.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

class AddResultPrefilledType(private val prefilledType: DynamicType<*>) : (Unit) -> DynamicType<*> {
    override fun invoke(unit: Unit): DynamicType<*> {
        return prefilledType
    }
}
