/*
 * Holds a serializable constraint with a set of forbidden weekday strings, a message template key
 * and a severity that defaults to error.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
data class DynAttrForbiddenWeekdays(
    val forbiddenWeekdays: Set<String> = emptySet(),
    override val messageTemplate: String = "{com.dorbenor.core.shared.validation.constraints.ForbiddenWeekdays.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {
    /**
     * Set in the class body rather than the constructor, so callers cannot pass a different type
     * when building this constraint.
     */
    override val constraintType: ConstraintType = ConstraintType.FORBIDDEN_WEEKDAYS
}
