/*
 * Contract for validators that return null when a value meets the constraint, or a
 * FailedConstraintWithContext describing the failure.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint

interface DynAttrConstraintValidator<ConstraintType : DynamicAttributeConstraint> {
    fun validOrConstraint(constraint: ConstraintType, value: Any?): FailedConstraintWithContext?
}
