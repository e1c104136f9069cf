/*
 * Moves a multi-step task forward from a deep link. Values from the link's query parameters fill
 * the matching requested actions, and then the task is either finished and stored or advanced to
 * its next step. Observers get Complete, or Next with the URL of an external step. Failures from
 * any of the three async calls are only logged, and observers get no value for them.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.android.core.domain.BaseSaveDataUseCase

import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.utils.ExtendedConversationHelper

import com.dorbenor.shared.clients.extensions.log

class IntegrationPassUseCase
    : BaseSaveDataUseCase<IntegrationPassUseCase.Params, IntegrationPassUseCase.StepResult>() {
    data class Params(
        val deepLink: String,
        val conversationDTO: ConversationDTO,
        val helper: ExtendedConversationHelper
    )

    sealed class StepResult {
        data class Next(val stepUrl: String) : StepResult()
        object Complete : StepResult()
    }

    fun execute(params: Params) {
        val operation = params.helper.createTaskHelper("integrationspass")
        // The link is parsed before the task helper runs, so its query parameters are ready inside
        // the callback.
        val deepLinkParams = URLDecodingDeepLinkParser.urlDecoding().parse(params.deepLink)

        operation.execute({ taskHelper ->
            // fill in the results of all requested actions whose key is passed in the deep link
            deepLinkParams.queryParams.forEach { (key, value) ->
                taskHelper.request.actions.find { it.key == key}?.let {
                    it.fieldResponseType?.let {fieldResponseType ->
                        taskHelper.addResult(fieldResponseType, value)
                    }
                }
            }

            when {
                taskHelper.complete -> {
                    taskHelper.finishAndStore().execute({ },
                        {log(it)})
                    // Complete is posted at once, without waiting for finishAndStore to succeed.
                    liveData.value = StepResult.Complete }
                else -> {
                    taskHelper.goToNextStep().execute({ nextStep ->
                        if (nextStep.actionType == RequestedActionType.EXTERNAL) {
                            nextStep.url?.let {
                                liveData.value = StepResult.Next(it)
                            }
                        }
                    },
                        {log(it)})
                }
            }
        },
            {log(it)})
    }
}
