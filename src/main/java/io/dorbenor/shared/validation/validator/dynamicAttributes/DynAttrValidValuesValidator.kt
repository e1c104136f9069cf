/*
 * Accepts a value when its string form, or the string form of each element of an iterable, appears
 * in the constraint's valid values. A null value passes, and a constraint with no valid values
 * rejects every non-null value.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues

object DynAttrValidValuesValidator : StaticDynAttrConstraintValidator<DynAttrValidValues> {

    override fun isValid(constraint: DynAttrValidValues, value: Any?): Boolean {
        if (value == null) {
            return true
        }
        return constraint.validValues?.let {
            if (value is Iterable<*>) {
                // With valid values ["A", "B"], [A, A] passes and [A, C] fails; an empty iterable
                // passes.
                it.containsAll(value.map { it.toString() })
            } else {
                it.contains(value.toString())
            }
        } ?: false
    }
}
