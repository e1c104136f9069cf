package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.validation.validator.ConversationTaskValidator
import io.dorbenor.shared.validation.validator.ValidationResult

/**
 * A lambda function that validates the result of a given `DynamicType` using a `ConversationTaskValidator`.
 *
 * @property dynamicType The `DynamicType` instance the result is validated against.
 * @property result The result to be validated.
 */
class ValidateResultLambda(
    private val dynamicType: DynamicType<Any>,
    private val result: Any?
) : (ConversationTaskValidator) -> Operation<ValidationResult> {
    /**
     * The validator is supplied per call, so the same dynamicType and result can go to any
     * validator. The last argument is always true.
     */
    // a missing result is validated as a NullAttribute, so a required step fails
    override fun invoke(it: ConversationTaskValidator) =
        it.validateAttribute(dynamicType, result as? Attribute ?: NullAttribute(), true)
}
