package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.validation.validator.ValidationResult

/**
 * What adding a step result gives back: the step's type as prefilled after the add, the result now
 * stored for the step, and the validation result when validation was asked for. dataChanged tells
 * the view that the step's stored value was set anew, so it shows it again.
 */
data class AddResultResponse(
    val currentStepType: DynamicType<*>,
    val currentStepResult: Attribute?,
    val validationResult: ValidationResult? = null,
    val dataChanged: Boolean = true,
)
