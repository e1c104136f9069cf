/*
 * Lets a validator that decides at once implement only a Boolean check. The inherited
 * validOrConstraint turns a false result into a failure holding the constraint with no context.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint

/**
 * Being sealed, every implementation has to be declared in this package of the same module.
 */
internal sealed interface StaticDynAttrConstraintValidator<ConstraintType : DynamicAttributeConstraint> :
    DynAttrConstraintValidator<ConstraintType> {
    fun isValid(constraint: ConstraintType, value: Any?): Boolean

    override fun validOrConstraint(
        constraint: ConstraintType,
        value: Any?
    ): FailedConstraintWithContext? = if (!isValid(constraint, value)) {
        FailedConstraintWithContext(constraint)
    } else {
        null
    }
}
