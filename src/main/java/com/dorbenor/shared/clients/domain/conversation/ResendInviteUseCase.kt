/*
 * Resends a conversation invitation email to one participant and reports the outcome on the shared
 * result flow. Connectivity is checked first; when offline it emits NoNetwork and makes no
 * request. A completed request yields Success carrying the same Participant, so collectors can
 * tell which invite went out.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class ResendInviteUseCase(
    private val conversationApiClient: ConversationApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchDataUseCase<ResendInviteUseCase.Params, ResendInviteUseCase.Result>() {

    data class Params(val conversationId: String, val participant: Participant)

    override val result: SharedFlow<Result>
        get() = getResultSharedFlow()

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            getResultSharedFlow().emit(Result.NoNetwork)
            return
        }

        try {
            conversationApiClient
                .reSendInvitationEmail(params.conversationId, params.participant.id)
                .execute()

            // Only reached if the API call returned without throwing.
            getResultSharedFlow().emit(Result.Success(params.participant))
        } catch (e: Exception) {
            log(e)
            // Prefers the exception's display message and falls back to the shared
            // invitation-failure string when it is null, so Error always carries text.
            val errorMessage = e.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_failed_to_process_invitation)
            getResultSharedFlow().emit(Result.Error(errorMessage))
        }
    }

    sealed class Result {
        data object NoNetwork : Result()
        data class Success(val participant: Participant) : Result()
        data class Error(val errorMessage: String) : Result()
    }
}
