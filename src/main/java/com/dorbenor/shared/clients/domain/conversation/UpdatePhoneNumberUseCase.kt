/*
 * Reports its outcome as a Result emitted on resultSharedFlow, not as a return value. The checks
 * run in order (input first, then connectivity), so an offline call with a bad number yields
 * InvalidNumber and never contacts the server.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.dorbenor.shared.utils.validation.ValidationUtil

/**
 * Asks the server to send a conversation's invitation SMS to a new phone number of a participant.
 */
class UpdatePhoneNumberUseCase(
    private val conversationApi: ConversationApi,
    private val networkStatusProvider: NetworkStatusProvider,
) : BaseSaveDataUseCase<UpdatePhoneNumberUseCase.Params, UpdatePhoneNumberUseCase.Result>() {

    override suspend fun execute(params: Params) {
        val conversationId = params.conversationRemoteId
        val participantId = params.participantId
        // Missing ids also yield InvalidNumber, so the caller cannot tell them from a bad phone; a
        // blank phone such as "  " is rejected before the validator sees it.
        if (conversationId == null || participantId == null ||
            params.phone.isBlank() || !ValidationUtil.isValidContactNumber(params.phone)
        ) {
            resultSharedFlow.emit(Result.InvalidNumber)
            return
        }
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }
        try {
            val response = conversationApi.updatePhoneNumber(conversationId, participantId, params.phone).execute()
            if (response.success) {
                resultSharedFlow.emit(Result.Success)
            } else {
                // A failed response without its own error text falls back to the localized generic
                // message.
                resultSharedFlow.emit(Result.Error(response.error ?: StringResourceHelper.getString(SharedKeys.key_failed_to_process_invitation)))
            }
        } catch (e: Exception) {
            e.log()
            // Exceptions thrown by the call are logged and become an Error carrying the
            // exception's display message, or the same generic fallback.
            resultSharedFlow.emit(Result.Error(e.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_failed_to_process_invitation)))
        }
    }

    data class Params(
        val conversationRemoteId: String?,
        val participantId: String?,
        val phone: String,
    )

    /**
     * The outcomes a screen reacts to; only Error carries text.
     */
    sealed class Result {
        data object Success : Result()
        data object InvalidNumber : Result()
        data class Error(val errorMessage: String) : Result()
        data object NoNetwork : Result()
    }
}
