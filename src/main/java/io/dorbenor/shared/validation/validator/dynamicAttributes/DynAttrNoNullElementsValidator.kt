/*
 * Rejects a collection value that holds a null element. Null itself passes, and any non-Iterable
 * value fails.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNoNullElements

object DynAttrNoNullElementsValidator : StaticDynAttrConstraintValidator<DynAttrNoNullElements> {

    override fun isValid(constraint: DynAttrNoNullElements, value: Any?): Boolean {
        val collection = value ?: return true
        if (collection !is Iterable<*>) {
            return false
        }
        // contains walks the iterable until it finds a null.
        return !collection.contains(null)
    }
}
