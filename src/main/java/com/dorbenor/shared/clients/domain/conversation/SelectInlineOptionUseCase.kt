/*
 * Answers the current step of a conversation task with one chosen option, then finishes and stores
 * the task. The step's key picks the response type, which must be a composition. The option goes
 * into the results under the composition's first composing type, and only then is the result added
 * and the task finished, in that order.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.utils.ExtendedConversationHelper

class SelectInlineOptionUseCase() {

    suspend fun execute(identifier: String, option: String, conversationHelper: ExtendedConversationHelper): Boolean {
        var error = false
        try {
            val taskHelper = conversationHelper.createTaskHelper(identifier).execute()
            val currentStep = taskHelper.resolvedCurrentStep().execute()
            val responseType = taskHelper.getResponseTypeByKey(currentStep.key)
            check(currentStep.actionType == RequestedActionType.VALUE) { "Inline task only supports Form step with one field" }
            val result = taskHelper.results
            val form = responseType as DynamicCompositionType<*>
            @Suppress("UNCHECKED_CAST")
            val firstResponseType = form.composingTypes[0] as DynamicType<Any>
            // Only index 0 is filled, and an empty composingTypes list throws, so the method
            // returns false.
            result[firstResponseType] = option
            taskHelper.addResult(form, result).execute()
            taskHelper.finishAndStore().execute()
        } catch (e: Exception) {
            error = true
            e.log()
        }
        // True only when every step above completed without an exception.
        return !error
    }

}
