/*
 * Adds document messages to a cached conversation, once per task when tasks are given, then saves
 * it and posts Success or Error to the inherited liveData. initShareDocuments runs its body for
 * each conversation the cache emits for the id, so the add-and-save repeats on every emission. A
 * null or invalid emission posts Error without saving.
 */
package com.dorbenor.android.conversation.domain

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.storage.StorageService
import io.realm.kotlin.ext.isValid
import javax.inject.Inject

class ShareDocumentsInTasksUseCase @Inject constructor(
    val storageService: StorageService<ConversationDTO>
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

    @SuppressLint("CheckResult")
    suspend fun initShareDocuments(params: Params) {
        ConversationCacheManager.getUpdatedAsync(params.conversationId, null).collect {
            if (it?.conversation?.isValid() == true) {
                // Null tasks means one untagged batch; an empty task list adds no messages but
                // still marks everything read.
                if(params.tasks == null){
                    if(params.documentIds.isNotEmpty()){
                        it.conversationHelper.addDocumentMessages(params.documentIds).build()
                    }
                } else {
                    // With two tasks and three ids, two batches of three messages are built, each
                    // tagged with its task's identifier.
                    params.tasks!!.forEach { task ->
                        if(params.documentIds.isNotEmpty()){
                            it.conversationHelper.addDocumentMessages(params.documentIds).withIdentifier(task.identifier).build()
                        }
                    }
                    it.conversationHelper.markAllAsRead()
                }
                // The whole DTO is saved even when nothing was added, such as with empty
                // documentIds; the first callback posts Success with the requested id.
                storageService.put(it.conversationDTO).execute({
                    (liveData as MutableLiveData<Result>).postValue(Result.Success(params.conversationId))
                }, { error ->
                    log(error)
                    (liveData as MutableLiveData<Result>).postValue(Result.Error)
                })
            } else {
                (liveData as MutableLiveData<Result>).postValue(Result.Error)
            }
        }
    }
}
