/*
 * Reports the removal of a batch of documents from a conversation on a shared result flow. It
 * emits Removing first, then Success or NotAllRemovedError, or Error if an exception is thrown.
 * Each permitted document gets a remove message built through the conversation helper. Afterwards
 * the helper marks everything read, the conversation DTO is written to storage and a sync is
 * requested.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.isUserOwner
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper
import kotlinx.coroutines.flow.SharedFlow

/**
 * Removes documents from given Conversation
 */
class RemoveSharedDocumentsUseCase(
    private val storageService: StorageService<ConversationDTO>,
    private val syncStatusProvider: SyncStatusProvider
) : BaseSaveDataUseCase<RemoveSharedDocumentsUseCase.Params, RemoveSharedDocumentsUseCase.Result>() {

    override val result: SharedFlow<Result>
        get() = getResultSharedFlow()

    /**
     * Public so callers can push a state themselves; execute uses it for Removing and Error, while
     * the outcome branches emit on the flow directly.
     */
    suspend fun notifyResult(result: Result) {
        getResultSharedFlow().emit(result)
    }

    override suspend fun execute(params: Params) {
        notifyResult(Result.Removing)

        try {
            var removedDocumentsCount = 0

            // Both permissions are read once, before the loop, so every document is judged against
            // the same answers.
            val removeOwnDocumentsResult = params.conversationHelper.checkPermission(Permissions.Documents.REMOVE_OWN).execute()
            val canRemoveOwnDocument = removeOwnDocumentsResult

            val removeOtherDocumentsResult = params.conversationHelper.checkPermission(Permissions.Documents.REMOVE_OTHER).execute()
            val canRemoveOtherDocument = removeOtherDocumentsResult

            params.documents.forEach { document ->
                if ((document.isUserOwner && canRemoveOwnDocument) || canRemoveOtherDocument) {
                    params.conversationHelper.addDocumentMessage(document.fId)
                        .remove()
                        .build()
                    removedDocumentsCount++
                }
            }
            params.conversationHelper.markAllAsRead()

            // An empty documents list gives 0 == 0, so Success. In the example above 1 != 3 gives
            // NotAllRemovedError, even though the one removal is still saved below.
            if (params.documents.size == removedDocumentsCount) {
                getResultSharedFlow().emit(Result.Success)
            } else {
                getResultSharedFlow().emit(Result.NotAllRemovedError)
            }
            // Saving and sync run after the result is emitted, for both Success and
            // NotAllRemovedError; the put callback ignores its arguments.
            storageService.put(params.conversationDTO).execute { _, _ -> }
            syncStatusProvider.requestSync()
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    override fun cleanUp() {}

    data class Params(
        val documents: List<Document>,
        val conversationHelper: ExtendedConversationHelper,
        val conversationDTO: ConversationDTO
    )

    sealed class Result {
        data object Removing : Result()
        data object Success : Result()
        data object Error : Result()
        data object NotAllRemovedError : Result()
    }
}
