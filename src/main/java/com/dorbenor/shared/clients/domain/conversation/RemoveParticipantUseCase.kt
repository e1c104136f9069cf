/*
 * Removes one participant from a conversation on the server, then stores the updated conversation
 * locally. execute checks connectivity first and emits NoInternet and stops if offline. It wraps
 * the single participant and the keep-documents and keep-history choices into a removal request.
 * It emits Success with the returned conversation and the removed participant only when the
 * server's conversation id matches the requested one. A mismatched id or any exception gives
 * Error, which carries no detail.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.async.execute as executeOperation
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.RemoveParticipantDTO
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.NetworkStatusProvider

import kotlinx.coroutines.flow.SharedFlow

class RemoveParticipantUseCase(
    private val storageService: StorageService<ConversationDTO>,
    private val apiCalls: ConversationApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<RemoveParticipantUseCase.Params, RemoveParticipantUseCase.Result>() {

    class Params(
        val conversationId: String,
        val participant: Participant,
        val keepDocuments: Boolean,
        val keepHistory: Boolean
    )

    sealed class Result {
        data class Success(val conversationDto: ConversationDTO, val participant: Participant) :
            Result()

        object Error : Result()

        object NoInternet : Result()
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {

        if (!networkStatusProvider.isOnline()) {
            resultSharedFlow.emit(Result.NoInternet)
            return
        }

        try {
            val removeParticipantDto = RemoveParticipantDTO(
                participants = setOf(params.participant),
                keepDocuments = params.keepDocuments,
                keepHistory = params.keepHistory
            )

            val conversationDto = apiCalls
                .removeParticipant(
                    id = params.conversationId,
                    removeParticipantDto = removeParticipantDto
                ).executeOperation()
            // Guards against storing a response for another conversation. For example, requesting
            // "c1" and receiving id "c2" stores nothing and emits Error.
            if (conversationDto.id == params.conversationId) {
                // The store is started before Success is emitted but is not awaited, so observers
                // may see Success before the local write completes.
                persistDTO(conversationDto)
                resultSharedFlow.emit(Result.Success(conversationDto, params.participant))
            } else {
                resultSharedFlow.emit(Result.Error)
            }
        } catch (exception: Exception) {
            exception.log()
            // Exception details are only logged; observers get the data-less Error object.
            resultSharedFlow.emit(Result.Error)
        }
    }

    fun persistDTO(conversationDto: ConversationDTO) {
        // Fire-and-forget store; the outcome is ignored
        storageService.put(conversationDto).execute { _, _ ->
        }
    }
}
