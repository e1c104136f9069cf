/*
 * Answers an inline task whose step has one field by filling that field with the chosen option. It
 * creates a task helper for the identifier, resolves the current step, writes the option into the
 * results, adds them, then finishes and stores the task. Each stage starts inside the previous
 * stage's success callback and has its own error handler.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.utils.ExtendedConversationHelper

/**
 * Needed for the cast of the first composing type to DynamicType<Any> below.
 */
@Suppress("UNCHECKED_CAST")
class SelectInlineOptionUseCase {

    fun execute(
        identifier: String,
        option: String,
        conversationHelper: ExtendedConversationHelper
    ) {
        conversationHelper.createTaskHelper(identifier).execute({ helper ->
            helper.resolvedCurrentStep().execute({ step ->
                val responseType = helper.getResponseType(step)
                // Only VALUE steps are accepted; any other action type throws before the results
                // are touched.
                if (step.actionType != RequestedActionType.VALUE) {
                    throw IllegalStateException("Inline task only supports Form step with one field")
                }
                val result = helper.results
                // Throws ClassCastException if the step's response type is not a composition.
                val objectType = responseType as DynamicCompositionType<*>
                // The option always goes into the first composing type; any others are left
                // unchanged.
                result[objectType.composingTypes[0] as DynamicType<Any>] = option
                helper.addResult(responseType, result).execute({ addResultResponse ->
                    helper.finishAndStore().execute(
                        SelectInlineOptionFinishSuccessHandler,
                        SelectInlineOptionFinishErrorHandler,
                    )
                }, SelectInlineOptionAddResultErrorHandler)
            }, SelectInlineOptionStepErrorHandler)
        }, SelectInlineOptionErrorHandler)
    }
}
