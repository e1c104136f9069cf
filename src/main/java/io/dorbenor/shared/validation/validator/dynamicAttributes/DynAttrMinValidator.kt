package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrMin

object DynAttrMinValidator : StaticDynAttrConstraintValidator<DynAttrMin> {

    override fun isValid(constraint: DynAttrMin, value: Any?): Boolean {
        // A null value passes straight away.
        val number = value ?: return true
        if (number !is Number){
            // Any non-Number value throws IllegalStateException instead of failing the check.
            error(IllegalStateException("Unhandled type for constraint class. Type: "+number::class+" Constraint class: "))
        }

        // positive infinity is always above the minimum, NaN and negative infinity never are
        return when(number){
            is Double -> number == Double.POSITIVE_INFINITY ||
                    (!number.isNaN() && number != Double.NEGATIVE_INFINITY && number >= constraint.decimalMin)
            is Float -> number == Float.POSITIVE_INFINITY ||
                    (!number.isNaN() && number != Float.NEGATIVE_INFINITY && number >= constraint.decimalMin)
            else -> number.toDouble() >= constraint.decimalMin
        }
    }
}
