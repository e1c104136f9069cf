/*
 * Passes null and false; fails true and every value that is not a Boolean.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrAssertFalse

object DynAttrAssertFalseValidator : StaticDynAttrConstraintValidator<DynAttrAssertFalse> {
    override fun isValid(constraint: DynAttrAssertFalse, value: Any?): Boolean = when (value) {
        // A missing value is not a violation.
        null -> true
        is Boolean -> value.not()
        else -> false
    }
}
