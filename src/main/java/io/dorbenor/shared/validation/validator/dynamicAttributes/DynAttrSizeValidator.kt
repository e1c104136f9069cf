/*
 * Checks that a String's length or an Iterable's element count lies within min and max. Null
 * passes and other types fail.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrSize

object DynAttrSizeValidator : StaticDynAttrConstraintValidator<DynAttrSize> {

    override fun isValid(constraint: DynAttrSize, value: Any?): Boolean {
        val element = value ?: return true
        val length = when (element) {
            is String -> element.length
            is Iterable<*> -> element.toList().size
            else -> return false
        }
        // Both bounds are inclusive: with min 2 and max 4, lengths 2 through 4 pass.
        return !(length < constraint.min || length > constraint.max)
    }
}
