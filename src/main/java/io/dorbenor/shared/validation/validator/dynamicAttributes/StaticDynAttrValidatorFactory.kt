/*
 * Maps a constraint instance to the shared validator object that handles its class, covering
 * constraints that are checked synchronously. The choice is made by runtime type in a when
 * expression. The result is then cast to the constraint's own type parameter so that callers can
 * pass the same constraint back into validOrConstraint. A constraint class with no branch here
 * makes error throw IllegalStateException naming the class.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrAssertFalse
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrAssertTrue
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrForbiddenWeekdays
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrIban
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrMax
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrMin
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNoNullElements
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrOnlyUniqueObjects
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrPattern
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMax
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMin
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrSize
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint

internal object StaticDynAttrValidatorFactory {
    /**
     * The cast at the end cannot be checked at runtime because of type erasure, so it relies on
     * each branch pairing a constraint class with the validator written for that class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <ConstraintType : DynamicAttributeConstraint> createValidator(
        constraint: ConstraintType
    ): DynAttrConstraintValidator<ConstraintType> {
        // The first matching branch wins, which matters only if one listed constraint class
        // extends another.
        val validator: DynAttrConstraintValidator<*> = when (constraint) {
            is DynAttrAssertFalse -> DynAttrAssertFalseValidator
            is DynAttrAssertTrue -> DynAttrAssertTrueValidator
            is DynAttrIban -> DynAttrIbanValidator
            is DynAttrForbiddenWeekdays -> DynAttrForbiddenWeekdaysValidator
            is DynAttrMax -> DynAttrMaxValidator
            is DynAttrMin -> DynAttrMinValidator
            is DynAttrNoNullElements -> DynAttrNoNullElementsValidator
            is DynAttrNotNull -> DynAttrNotNullValidator
            is DynAttrOnlyUniqueObjects -> DynAttrOnlyUniqueObjectsValidator
            is DynAttrPattern -> DynAttrPatternValidator
            is DynAttrRelativeDateMax -> DynAttrRelativeDateMaxValidator
            is DynAttrRelativeDateMin -> DynAttrRelativeDateMinValidator
            is DynAttrSize -> DynAttrSizeValidator
            is DynAttrValidValues -> DynAttrValidValuesValidator

            else -> error("Unhandled constraint class: ${constraint::class.simpleName}")
        }

        // A wrong pairing above would not fail here; it would surface later, as a
        // ClassCastException when the validator treats the constraint as its own type.
        return validator as DynAttrConstraintValidator<ConstraintType>
    }
}
