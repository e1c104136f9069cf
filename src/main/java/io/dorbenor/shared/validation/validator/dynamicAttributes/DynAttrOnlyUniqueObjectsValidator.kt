/*
 * Fails a collection value that holds duplicate elements, compared by equals. Null passes and
 * non-Iterable values fail.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrOnlyUniqueObjects

object DynAttrOnlyUniqueObjectsValidator : StaticDynAttrConstraintValidator<DynAttrOnlyUniqueObjects> {

    override fun isValid(constraint: DynAttrOnlyUniqueObjects, value: Any?): Boolean {
        val collection = value ?: return true
        if (collection !is Iterable<*>) {
            return false
        }
        // distinct keeps first occurrences, so [1, 2, 1] gives 2 against 3 and fails.
        return collection.distinct().size == collection.toList().size
    }
}
