package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrMax

object DynAttrMaxValidator : StaticDynAttrConstraintValidator<DynAttrMax> {

    override fun isValid(constraint: DynAttrMax, value: Any?): Boolean {
        // A null value passes straight away.
        val number = value ?: return true
        if (number !is Number){
            // Any non-Number value throws IllegalStateException instead of failing the check.
            error(IllegalStateException("Unhandled type for constraint class. Type: "+number::class+" Constraint class: "))
        }

        // negative infinity is always below the maximum, NaN and positive infinity never are
        return when(number){
            is Double -> number == Double.NEGATIVE_INFINITY ||
                    (!number.isNaN() && number != Double.POSITIVE_INFINITY && number <= constraint.decimalMax)
            is Float -> number == Float.NEGATIVE_INFINITY ||
                    (!number.isNaN() && number != Float.POSITIVE_INFINITY && number <= constraint.decimalMax)
            else -> number.toDouble() <= constraint.decimalMax
        }
    }
}
