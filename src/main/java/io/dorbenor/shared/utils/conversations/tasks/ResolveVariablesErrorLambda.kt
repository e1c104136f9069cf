package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * Lambda function building the error message for a value template with an illegal number of variables.
 *
 * @property dynamicType The `DynamicType` instance whose value template is reported.
 */
class ResolveVariablesErrorLambda(private val dynamicType: DynamicType<*>) : () -> String {
    /**
     * As a () -> String, the message is built only when invoked, not when this lambda is created.
     */
    override fun invoke() =
        "Illegal number of variables in template for value type ${dynamicType.key}: ${dynamicType.valueTemplate}"
}
