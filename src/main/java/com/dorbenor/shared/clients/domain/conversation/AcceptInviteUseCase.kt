/*
 * Accepts a conversation invitation and reports exactly one Result per execute call on
 * resultSharedFlow, which callers observe through result. execute first checks for a required
 * password, then connectivity, and only then sends an AcceptInvitationDTO through ConversationApi.
 * On success it stores the returned conversation locally before emitting Success. Any exception
 * from the request or the store becomes an Error carrying a user-facing message.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.displayMessage
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.AcceptInvitationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class AcceptInviteUseCase(
    private val storageService: StorageService<ConversationDTO>,
    private val conversationApiClient: ConversationApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchDataUseCase<AcceptInviteUseCase.Params, AcceptInviteUseCase.Result>() {
    override suspend fun execute(params: Params) {
        when {
            // The password check runs before the network check, so a missing password yields
            // TanRequired even when offline; a whitespace-only password counts as missing.
            params.invitationInformationDTO.passwordRequired && (params.password.isNullOrBlank()) ->
                resultSharedFlow.emit(Result.TanRequired)
            !networkStatusProvider.isOnline() -> {
                resultSharedFlow.emit(Result.NoNetwork)
            }
            else -> try {
                // The token and the ToS flag come from the invitation itself; only the password
                // comes from the user.
                val acceptInvitationDTO = AcceptInvitationDTO(
                    token = params.invitationInformationDTO.token,
                    password = params.password,
                    acceptToS = params.invitationInformationDTO.inviteWithToS
                )
                val conversationDTO = conversationApiClient.acceptInvitation(acceptInvitationDTO).execute()
                // Runs before Success is emitted, so a synchronous failure in put is caught and
                // reported as Error instead.
                persistDTO(conversationDTO)
                resultSharedFlow.emit(Result.Success(conversationDTO))
            } catch (e: Exception) {
                log(e)
                // Uses the exception's own display message when it has one, otherwise a localized
                // generic failure text.
                resultSharedFlow.emit(Result.Error(e.displayMessage ?: StringResourceHelper.getString(SharedKeys.key_failed_to_process_invitation)))
            }
        }
    }

    override val result: SharedFlow<Result> get() {
        return resultSharedFlow
    }

    /**
     * Public so callers can also cache a conversation obtained some other way.
     */
    fun persistDTO(dto: ConversationDTO) {
        // Result of the local store is ignored
        storageService.put(dto).execute { _, _ -> }
    }

    class Params(
        val invitationInformationDTO: InvitationInformationDTO,
        val password: String?
    )

    /**
     * Each execute call ends in exactly one of these outcomes.
     */
    sealed class Result {
        object TanRequired : Result()
        object NoNetwork : Result()
        data class Success(val conversation: ConversationDTO) : Result()

        data class Error(val errorMessage: String) : Result()
    }
}
