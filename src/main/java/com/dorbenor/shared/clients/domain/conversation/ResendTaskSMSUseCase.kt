/*
 * Asks the conversation API to resend a task SMS to one participant of a conversation and
 * publishes the outcome on a shared flow instead of returning it. execute emits NoNetwork without
 * calling the API when offline. Otherwise it emits Success with the server's secondsBlocked, or
 * logs the exception and emits Error with a message and a blocked duration. Callers see results by
 * collecting result.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.http.apiCalls.ApiException
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class ResendTaskSMSUseCase(
    private val conversationApiClient: ConversationApi,
    private val networkStatusProvider: NetworkStatusProvider,
) : BaseFetchDataUseCase<ResendTaskSMSUseCase.Params, ResendTaskSMSUseCase.Result>() {
    override val result: SharedFlow<Result>
        get() = this.resultSharedFlow

    override suspend fun execute(params: Params) {
        // The connectivity check comes before any request, so an offline device never reaches the
        // try block and never gets an Error.
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }
        try {
            // Both ids go to the API in this order; any exception from the call or from execute()
            // falls to the catch below.
            val response = conversationApiClient.reSendTaskSms(params.conversationId, params.participantId).execute()
            resultSharedFlow.emit(Result.Success(secondsBlocked = response.secondsBlocked))
        } catch (exception: Exception) {
            exception.log()
            val displayMessage =
                exception.displayMessage
                    ?: StringResourceHelper.getString(SharedKeys.key_failed_to_process_invitation)
            // -1 marks an unknown block time, used when the exception is not an ApiException or
            // its error body has no secondsBlocked.
            val secondsBlocked = (exception as? ApiException)?.errorMessage?.secondsBlocked ?: -1L
            resultSharedFlow.emit(
                Result.Error(
                    errorMessage = displayMessage,
                    secondsBlocked = secondsBlocked,
                ),
            )
        }
    }

    data class Params(val conversationId: String, val participantId: String)

    sealed class Result {
        data class Success(val secondsBlocked: Long) : Result()

        data class Error(val errorMessage: String, val secondsBlocked: Long) : Result()

        data object NoNetwork : Result()
    }
}
