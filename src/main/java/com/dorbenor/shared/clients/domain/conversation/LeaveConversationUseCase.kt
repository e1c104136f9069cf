/*
 * Emits one Result per call on resultSharedFlow: NoNetwork without any server call when offline,
 * Success after the server confirms and the local conversation is deleted, and Error otherwise.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.LeaveConversationDTO
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.NetworkStatusProvider

/**
 * Leaves a conversation on the server and removes the local copy once the server confirms it.
 */
class LeaveConversationUseCase(
    private val asyncService: ConversationHelperAsyncService,
    private val apiCalls: ConversationApi,
    private val storageService: StorageService<ConversationDTO>,
    private val networkStatusProvider: NetworkStatusProvider,
) : BaseSaveDataUseCase<LeaveConversationUseCase.Params, LeaveConversationUseCase.Result>() {

    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoNetwork)
            return
        }
        try {
            val leaveResult = apiCalls.leave(params.conversationDTO.id, LeaveConversationDTO()).execute()
            // The local copy is removed only when the server's reply names the same conversation;
            // a different id leaves storage untouched and reports Error.
            if (leaveResult.conversationId == params.conversationDTO.id) {
                storageService.deleteById(params.conversationDTO.id).execute()
                resultSharedFlow.emit(Result.Success)
            } else {
                resultSharedFlow.emit(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            resultSharedFlow.emit(Result.Error)
        }
    }

    class Params(
        val conversationDTO: ConversationDTO,
    )

    sealed class Result {
        data object Success : Result()
        data object Error : Result()
        data object NoNetwork : Result()
    }
}
