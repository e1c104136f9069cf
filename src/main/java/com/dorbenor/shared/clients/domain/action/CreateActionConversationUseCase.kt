/*
 * Asks the actions service to create a conversation from an action description and its variables,
 * then saves the returned conversation in local storage. Progress is reported on the inherited
 * shared flow: execute emits Loading first, and persistDTO emits Success with the stored value. If
 * the service call, the storage call or the Success emit throws, execute logs the exception and
 * emits Error, so collectors see Loading followed by exactly one outcome.
 */
package com.dorbenor.shared.clients.domain.action

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService

import kotlinx.coroutines.flow.SharedFlow

class CreateActionConversationUseCase(
    private val actionsService: ActionsService,
    private val storageService: StorageService<ConversationDTO>
) :
    BaseSaveDataUseCase<CreateActionConversationUseCase.Params, CreateActionConversationUseCase.Result>() {
    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        try {
            resultSharedFlow.emit(Result.Loading)
            // The conversation is stored only if this request succeeds; persistDTO is never
            // reached after a service failure.
            actionsService.createConversationFromAction(
                params.action,
                params.variables
            ).execute().persistDTO()
        } catch (exception: Exception) {
            exception.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    private suspend fun ConversationDTO.persistDTO() {
        // Success carries the value returned by put rather than the receiver, so collectors get
        // whatever the storage layer hands back after saving.
        storageService.put(this@persistDTO).execute().also {
            resultSharedFlow.emit(Result.Success(it))
        }
    }


    /**
     * Variables default to an empty map, so an action without placeholders can be sent with only
     * its description.
     */
    data class Params(val action: ActionDescriptionDTO, val variables: Map<String, String> = emptyMap())

    sealed class Result {
        data class Success(
            val conversationDTO: ConversationDTO
        ) : Result()

        object Error : Result()
        object Loading : Result()
    }
}
