/*
 * Passes only a Boolean true; null, false and every non-Boolean value fail, unlike the
 * assert-false check, where null passes.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrAssertTrue

object DynAttrAssertTrueValidator : StaticDynAttrConstraintValidator<DynAttrAssertTrue> {
    override fun isValid(constraint: DynAttrAssertTrue, value: Any?): Boolean = when (value) {
        is Boolean -> value
        else -> false
    }
}
