/*
 * Rejects a conversation invitation. When the device is offline, it emits NoNetwork and never
 * calls the server. Otherwise it sends the invitation token and the optional password to the
 * conversation API, marks the returned conversation id as deleted in the local repository, and
 * emits Success with that id. Any exception is logged and turned into an Error that carries the
 * exception's display message, or a localized fallback string when there is none.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.async.execute as executeOperation
import io.dorbenor.shared.domain.dtos.communication.RejectInvitationDTO
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.utils.NetworkStatusProvider

import kotlinx.coroutines.flow.SharedFlow

class RejectInviteUseCase(
    private val conversationRepository: ConversationRepository,
    private val conversationApi: ConversationApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchDataUseCase<RejectInviteUseCase.Params, RejectInviteUseCase.Result>() {
    sealed class Result {
        data class Success(val conversationId: String) : Result()
        data class Error(val errorMessage: String) : Result()
        data object NoNetwork : Result()
    }

    class Params(val id: String, val token: String, val password: String?)

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }
        try {
            val conversationId = conversationApi
                .rejectInvitation(RejectInvitationDTO(params.token, params.password))
                .executeOperation()
            val finalConversationId = conversationId
            // The local deletion runs only after the server call returns, so a failed rejection
            // leaves the local conversation untouched. An exception thrown by markAsDeleted itself
            // also lands in the catch and yields Error.
            conversationRepository.markAsDeleted(finalConversationId)
            resultSharedFlow.emit(Result.Success(finalConversationId))
        } catch (e: Exception) {
            e.log()
            // The fallback is used only when displayMessage is null. For example, an exception
            // with no display message produces the invitation-failure text.
            resultSharedFlow.emit(Result.Error(e.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_failed_to_process_invitation)))
        }
    }
}
