/*
 * Looks up one chat message by id, emits Loaded or NotFound, then keeps a coroutine collecting the
 * message's change flow so later edits and deletions are emitted too. Each execute cancels the
 * previous collecting job first, so only one subscription is stored in job. An exception thrown
 * while setting up is logged and emitted as Error.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.message.ChatMessage
import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject
import kotlinx.coroutines.launch

class FetchChatMessageUseCase : BaseFetchDataUseCase<FetchChatMessageUseCase.Params, FetchChatMessageUseCase.Result>() {

    lateinit var chatMessageRepository: ChatMessageRepository

    class Params(
        val id: String
    )

    sealed class Result {
        data class Loaded(val message: ChatMessage) : Result()

        object Error : Result()
        object NotFound : Result()
    }

    override suspend fun execute(params: Params) {
        try {
            //stop any subscription currently going
            job?.cancel()

            val messageObservable = chatMessageRepository.fetchObservable(params.id)
            val message = messageObservable.find()
            // A missing message and one whose deleted flag is set both count as NotFound.
            if (message == null || message.deleted) {
                notifyResult(Result.NotFound)
            } else {
                notifyResult(Result.Loaded(message))
            }

            // The job outlives this call and keeps collecting until the next execute cancels it.
            job = scope.launch {
                // Change kinds other than deletion and update are ignored, since the current state
                // was already emitted above.
                messageObservable.asFlow().collect { changes ->
                    when (changes) {
                        is DeletedObject -> onChange(Result.NotFound)
                        is UpdatedObject -> {
                            // An update that sets the deleted flag is reported as NotFound,
                            // matching the first check.
                            if (changes.obj.deleted) {
                                onChange(Result.NotFound)
                            } else {
                                onChange(Result.Loaded(changes.obj))
                            }
                        }
                        else -> Unit
                    }
                }
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override suspend fun onChange(result: Result) {
        resultSharedFlow.emit(result)
    }
}
