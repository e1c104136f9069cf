/*
 * Wraps the violations found by one validation run.
 */
package io.dorbenor.shared.validation.validator

import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.validation.Violation

data class ValidationResult(val violations: List<Violation>) {
    /**
     * Only Error severity counts, so an empty list or one with only other severities stays valid.
     */
    val valid = this.violations.none { it.severity == ConstraintSeverity.Error }
}
