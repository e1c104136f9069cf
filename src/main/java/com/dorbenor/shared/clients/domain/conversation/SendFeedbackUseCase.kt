/*
 * Creates a feedback conversation from the user's message and title through the async service, and
 * reports the outcome on the shared result flow instead of returning it. asyncService and both
 * Params fields are lateinit, so they must be set before execute runs.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService

class SendFeedbackUseCase() :
    BaseSaveDataUseCase<SendFeedbackUseCase.Params, SendFeedbackUseCase.Result>() {

    lateinit var asyncService: ConversationHelperAsyncService

    class Params {
        lateinit var userFeedbackMessage: String
        lateinit var convTitle: String
    }

    sealed class Result {
        data class Success(val conversationId: String) : Result()
        object Error : Result()
    }

    override suspend fun execute(params: Params) {
        try {
            val result = asyncService.createAppFeedbackConversation(
                params.userFeedbackMessage,
                params.convTitle
            ).execute()
            val convDto = result
            notifyResult(Result.Success(convDto.id))
        } catch (e: Exception) {
            e.log()
            // Any failure, including reading an unset lateinit property, is logged and emitted as
            // Error.
            notifyResult(Result.Error)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }
}
