/*
 * Asks the conversation API to resend an SMS for a conversation token and reports the outcome
 * through a shared flow, not a return value. execute checks connectivity first, emitting NoNetwork
 * and stopping without a request when offline. Otherwise a successful call emits Success with the
 * server's secondsBlocked, and any exception is logged and turned into Error. Callers must collect
 * result to see outcomes.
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

class ResendSMSUseCase(
    private val conversationApiClient: ConversationApi,
    private val networkStatusProvider: NetworkStatusProvider,
) : BaseFetchDataUseCase<ResendSMSUseCase.Params, ResendSMSUseCase.Result>() {
    override val result: SharedFlow<Result>
        get() = this.resultSharedFlow

    override suspend fun execute(params: Params) {
        if (networkStatusProvider.isOnline().not()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }
        try {
            val response = conversationApiClient.reSendSms(params.conversationToken).execute()
            resultSharedFlow.emit(Result.Success(secondsBlocked = response.secondsBlocked))
        } catch (exception: Exception) {
            exception.log()
            // Uses the exception's own display message when there is one, otherwise a generic
            // localized failure string, so errorMessage always has a value.
            val displayMessage =
                exception.displayMessage
                    ?: StringResourceHelper.getString(SharedKeys.key_failed_to_process_invitation)
            // Only an ApiException whose error body has secondsBlocked supplies a block time; any
            // other exception gives -1.
            val secondsBlocked = (exception as? ApiException)?.errorMessage?.secondsBlocked ?: -1L
            resultSharedFlow.emit(
                Result.Error(
                    errorMessage = displayMessage,
                    secondsBlocked = secondsBlocked,
                ),
            )
        }
    }

    data class Params(val conversationToken: String)

    sealed class Result {
        data class Success(val secondsBlocked: Long) : Result()

        data class Error(val errorMessage: String, val secondsBlocked: Long) : Result()

        data object NoNetwork : Result()
    }
}
