/*
 * Adds messages for a list of document ids to a cached conversation, then saves the conversation
 * and reports the outcome on resultSharedFlow. The messages are added once, or once per task, each
 * tagged with that task's identifier. execute wraps initShareDocuments, which collects the cache
 * manager's updates for the conversation id. For each update it edits the wrapper through its
 * conversationHelper, saves the DTO through persistDTO and emits Success or Error.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.storage.StorageService
import io.realm.kotlin.ext.isValid

class ShareDocumentsInTaskUseCase :
    BaseSaveDataUseCase<ShareDocumentsInTaskUseCase.Params, ShareDocumentsInTaskUseCase.Result>() {

    /**
     * Both lateinit fields must be set before execute. An unset field throws on first access
     * inside initShareDocuments, and the catch in execute logs that and emits Error.
     */
    lateinit var storageService: StorageService<ConversationDTO>
    lateinit var cacheManager: IConversationCacheManager

    override suspend fun execute(param: Params) {
        try {
            initShareDocuments(param)
        } catch (exception: Exception) {
            log(exception)
            resultSharedFlow.emit(Result.Error)
        }
    }

    suspend fun initShareDocuments(param: Params) {

        // Each update is handled on its own, and an invalid one emits Error and skips only that
        // update, so collecting goes on.
        cacheManager.getUpdatedAsync(param.conversationId, null).collect {
            val wrapper = it
            val conversation = wrapper?.conversation
            if (wrapper == null || conversation == null || conversation.isValid().not()) {
                resultSharedFlow.emit(Result.Error)
                return@collect
            } else {
                val tasks = param.tasks
                if (tasks == null) {
                    param.documentIds.apply {
                        if (this.isNotEmpty()) {
                            wrapper.conversationHelper.addDocumentMessages(this).build()
                        }
                    }
                } else {
                    // With 2 tasks and 3 document ids, this adds two batches of 3 messages, each
                    // tagged with one task's identifier. An empty task list adds nothing but still
                    // marks all as read.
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
                    wrapper.conversationHelper.markAllAsRead()
                }
            }
            // This is reached for every valid update, even when nothing was added because
            // documentIds was empty.
            persistDTO(wrapper.conversationDTO)
            resultSharedFlow.emit(Result.Success(param.conversationId))
        }
    }

    suspend fun persistDTO(dto: ConversationDTO) {
        storageService.put(dto).execute()
    }

    data class Params(
        val conversationId: String,
        val documentIds: List<String>,
        val tasks: List<Task>?
    )

    sealed class Result {
        data class Success(val conversationId: String) : Result()
        object Error : Result()
    }
}
