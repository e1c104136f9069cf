/*
 * Deletes a conversation, first on the server and then in local storage, and emits exactly one of
 * Success, Error or NoInternet. When offline it emits NoInternet without making any call.
 * Otherwise it checks the delete permission and then asks the server to delete. The local copy is
 * removed only when the server confirms the same id. Any exception is logged and becomes Error.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.DeleteConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class DeleteConversationUseCase(
    private val asyncService: ConversationHelperAsyncService,
    private val apiCalls: ConversationApi,
    private val storageService: StorageService<ConversationDTO>,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<DeleteConversationUseCase.Params, DeleteConversationUseCase.Result>() {
    override suspend fun execute(params: Params) {
        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoInternet)
        } else {
            try {
                // The permission check runs before any delete request. A failure here that throws
                // is caught below as Error.
                asyncService.ask(params.conversationDTO)
                    .enforcePermission(Permissions.Space.DELETE)
                    .execute()
                // delete conversation from server
                val deleteResult =
                    apiCalls.delete(params.conversationDTO.id, DeleteConversationDTO())
                        .execute()
                // A response naming a different conversation id emits Error and keeps the local
                // copy untouched.
                if (deleteResult.conversationId == params.conversationDTO.id) {
                    // delete from db
                    storageService
                        .deleteById(params.conversationDTO.id)
                        .execute()
                    // Success follows the local delete. If that delete throws after the server
                    // succeeded, the catch emits Error even though the server copy is already
                    // gone.
                    resultSharedFlow.emit(Result.Success)
                } else {
                    resultSharedFlow.emit(Result.Error)
                }
            } catch (e: Exception) {
                log(e)
                resultSharedFlow.emit(Result.Error)
            }
        }
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    class Params(
        val conversationDTO: ConversationDTO,
    )

    sealed class Result {
        data object Success : Result()
        data object Error : Result()
        data object NoInternet : Result()
    }
}
