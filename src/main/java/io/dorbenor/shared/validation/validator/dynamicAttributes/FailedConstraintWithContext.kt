/*
 * Pairs a violated constraint with optional context values for its message, such as the min and
 * max bounds the table validator reports.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.validation.ViolationContext

data class FailedConstraintWithContext(
    val constraint: DynamicAttributeConstraint,
    val context: ViolationContext? = null
)
