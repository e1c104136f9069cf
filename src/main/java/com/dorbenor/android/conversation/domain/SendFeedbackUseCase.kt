/*
 * Starts a new feedback conversation and reports the outcome through the inherited liveData, as
 * Success with the new conversation's id or as Error. execute only unpacks Params into
 * sendFeedbackRequest.
 */
package com.dorbenor.android.conversation.domain

import androidx.lifecycle.MutableLiveData
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.utils.ConversationHelperAsyncService

import javax.inject.Inject

/**
 * Sends the user's feedback as a new feedback conversation.
 */

class SendFeedbackUseCase @Inject constructor(private val asyncService: ConversationHelperAsyncService) :
    BaseSaveDataUseCase<SendFeedbackUseCase.Params, SendFeedbackUseCase.Result>() {

    fun sendFeedbackRequest(feedbackMsg: String, title: String) {
        // This catches only what is thrown while starting the request. Asynchronous failures are
        // logged by SendFeedbackErrorHandler and posted as Result.Error.
        try {
            asyncService.createAppFeedbackConversation(feedbackMsg, title)
                .execute({ conversationDTO ->
                    try {
                        // If setting the success value throws, the exception is logged and Error
                        // is set instead, so observers still get a result.
                        liveData.value = Result.Success(conversationDTO.id)
                    } catch (e: Exception) {
                        e.log()
                        liveData.value = Result.Error
                    }
                }, {
                    // postValue can be called from any thread and delivers the value
                    // asynchronously.
                    SendFeedbackErrorHandler(it)
                    (liveData as MutableLiveData<Result>).postValue(Result.Error)
                })
        } catch (e: Exception) {
            e.log()
            liveData.value = Result.Error
        }
    }

    fun execute(params: Params) {
        sendFeedbackRequest(params.userFeedbackMessage, params.convTitle)
    }

    /**
     * Error carries no detail; the cause is only logged.
     */
    sealed class Result {
        object Error : Result()
        /**
         * conversationId is the id of the conversation created for the feedback.
         */
        data class Success(val conversationId: String) : Result()
    }

    /**
     * userFeedbackMessage becomes the feedback text and convTitle the conversation title.
     */
    class Params(
        val userFeedbackMessage: String,
        val convTitle: String
    )
}
