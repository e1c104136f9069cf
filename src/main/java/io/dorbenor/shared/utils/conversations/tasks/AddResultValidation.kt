/*
 * Wraps a validation result into an AddResultResponse together with the current step's type and
 * result attribute, first narrowing the violations by the configured severity.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.validation.validator.ValidationResult

class AddResultValidation(
    private val validationSeverity: ConstraintSeverity,
    private val currentStepType: DynamicType<Any>,
    private val currentStepResult: Attribute?
) : (ValidationResult) -> AddResultResponse {
    override fun invoke(validationResult: ValidationResult): AddResultResponse {
        // Only Warning severity narrows the list: one Warning and one Error violation leave just
        // the Warning. Any other severity passes the result through unchanged.
        val filteredResult = when (validationSeverity) {
            ConstraintSeverity.Warning -> ValidationResult(validationResult.violations.filter { it.severity == ConstraintSeverity.Warning })
            else -> validationResult
        }
        return AddResultResponse(
            currentStepType,
            currentStepResult,
            validationResult = filteredResult
        )
    }
}
