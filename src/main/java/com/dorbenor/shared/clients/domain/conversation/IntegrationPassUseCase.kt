/*
 * Runs one round of a conversation's integrationspass task after an external step returns through
 * a deep link. Each query parameter whose name matches an action key in the task request is added
 * as a result under that action's response type; parameters that match nothing are ignored. The
 * outcome goes out on resultSharedFlow: Complete after the task is finished and stored, or Next
 * with the URL of the following external step.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.utils.ExtendedConversationHelper

/**
 * Fills the "integrationspass" task of a conversation from the query parameters of the deep link
 * that an external step returned with, then finishes the task or moves on to its next external
 * step.
 */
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

    override suspend fun execute(params: Params) {
        try {
            val taskHelper = params.helper.createTaskHelper("integrationspass").execute()
            val deepLinkParams = URLDecodingDeepLinkParser.urlDecoding().parse(params.deepLink)
            deepLinkParams.queryParams.forEach { (key, value) ->
                taskHelper.request.actions.find { it.key == key }?.fieldResponseType?.let { fieldResponseType ->
                    taskHelper.addResult(fieldResponseType, value)
                }
            }
            // When the next step is not external or has no URL, nothing is emitted. Any exception
            // is only logged, so in that case the caller also receives no result.
            if (taskHelper.complete) {
                taskHelper.finishAndStore().execute()
                resultSharedFlow.emit(StepResult.Complete)
            } else {
                val nextStep = taskHelper.goToNextStep().execute()
                if (nextStep.actionType == RequestedActionType.EXTERNAL) {
                    nextStep.url?.let { resultSharedFlow.emit(StepResult.Next(it)) }
                }
            }
        } catch (e: Exception) {
            log(e)
        }
    }
}
