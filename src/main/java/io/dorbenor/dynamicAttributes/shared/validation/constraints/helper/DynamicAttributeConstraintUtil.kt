package io.dorbenor.dynamicAttributes.shared.validation.constraints.helper

import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrForbiddenWeekdays
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.i18n.I18NHelper

/**
 * Returns a helping utility class instance.
 * This helping utility class:
 * * provides the constraint specific helping methods for generating helping texts like:
 *   - userInputHint, the text shown to the user while the user is entering data
 *   - dynamic violation template with "placeholder" replacement for template params encoded dynamically into the template string
 * * has logic to compute the user input and dynamic violation message based on the dynamic attribute constraint.
 */
object DynamicAttributeConstraintUtil {
    /**
     * Only FORBIDDEN_WEEKDAYS is mapped. Any other constraint type throws
     * IllegalArgumentException, and so do both getters below.
     */
    fun getConstraintSpecificInstance(
        constraint: DynamicAttributeConstraint,
        i18NHelper: I18NHelper
    ): DynamicAttributeConstraintHelper {
        return when (constraint.constraintType) {
            ConstraintType.FORBIDDEN_WEEKDAYS -> {
                // The cast throws ClassCastException if a FORBIDDEN_WEEKDAYS constraint is not a
                // DynAttrForbiddenWeekdays.
                ForbiddenConstraintHelper(
                    constraint as DynAttrForbiddenWeekdays,
                    i18NHelper
                )
            }

            else -> {
                throw IllegalArgumentException(
                    "Invalid dynamic attribute constraint $constraint parameter."
                )
            }
        }
    }

    /**
     * Returns the fully replaced user input hint template based on the provided field value constraint.
     */
    fun getUserInputHint(
        constraint: DynamicAttributeConstraint,
        i18NHelper: I18NHelper
    ): String? {
        // A new helper is built on every call and nothing is cached.
        return getConstraintSpecificInstance(constraint, i18NHelper).createUserInputHintText()
    }

    /**
     * Returns the fully replaced dynamic violation template based on the provided field value constraint.
     */
    fun getDynamicViolationMessage(
        constraint: DynamicAttributeConstraint,
        i18NHelper: I18NHelper
    ): String? {
        return getConstraintSpecificInstance(constraint, i18NHelper).createDynamicViolationMessage()
    }
}
