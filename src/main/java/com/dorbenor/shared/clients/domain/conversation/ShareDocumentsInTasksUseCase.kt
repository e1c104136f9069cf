/*
 * Adds messages for a list of document ids to a cached conversation, then saves it and reports
 * Success or Error on resultSharedFlow. The messages are added once, or once per task with that
 * task's identifier. The storage service comes in through the constructor, and updates are read
 * from the ConversationCacheManager object. Every outcome goes out through notifyResult.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.storage.StorageService
import io.realm.kotlin.ext.isValid

class ShareDocumentsInTasksUseCase(
    private val storageService: StorageService<ConversationDTO>
) : BaseSaveDataUseCase<ShareDocumentsInTasksUseCase.Params, ShareDocumentsInTasksUseCase.Result>() {

    data class Params(
        val conversationId: String,
        val documentIds: List<String>,
        val tasks: List<Task>?
    )

    sealed class Result {
        data class Success(val conversationId: String) : Result()
        object Error : Result()
    }

    override suspend fun execute(param: Params) {

        try {
            initShareDocuments(param)
        } catch (exception: Exception) {
            // Any exception from collecting, editing or saving ends the collection and is reported
            // as one Error.
            log(exception)
            notifyResult(Result.Error)
        }
    }

    suspend fun initShareDocuments(param: Params) {
        ConversationCacheManager.getUpdatedAsync(
            param.conversationId,
            null
        ).collect {
            val wrapper = it
            val conversation = wrapper?.conversation
            // A missing or invalid conversation emits Error for this update only, and
            // return@collect moves on to the next update rather than ending the flow.
            if (wrapper == null || conversation == null || conversation.isValid().not()) {
                notifyResult(Result.Error)
                return@collect
            } else {
                val tasks = param.tasks
                if (tasks == null) {
                    param.documentIds.apply {
                        if (this.isNotEmpty()) {
                            wrapper.conversationHelper.addDocumentMessages(this)
                                .build()
                        }
                    }
                } else {
                    for (task in tasks) {
                        param.documentIds.apply {
                            if (isNotEmpty()) {
                                wrapper.conversationHelper.addDocumentMessages(
                                    this
                                ).withIdentifier(task.identifier)
                                    .build()
                            }
                        }
                    }
                    // This runs only when tasks is non-null, even if the list is empty. When tasks
                    // is null, the read state is left as it was.
                    wrapper.conversationHelper.markAllAsRead()
                }
            }
            persistDTO(wrapper.conversationDTO)
            notifyResult(Result.Success(param.conversationId))
        }
    }

    /**
     * This is called once per valid update, before Success is sent.
     */
    suspend fun persistDTO(dto: ConversationDTO) {
        storageService.put(dto).execute()
    }

    /**
     * Both Success and Error reach subscribers only through this single emit on resultSharedFlow.
     */
    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }
}
