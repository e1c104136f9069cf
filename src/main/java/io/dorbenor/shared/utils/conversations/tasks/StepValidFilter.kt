/*
 * Passes only validation results whose valid flag is true.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.validation.validator.ValidationResult

object StepValidFilter : (ValidationResult) -> Boolean {
    override fun invoke(result: ValidationResult): Boolean {
        return result.valid
    }
}
