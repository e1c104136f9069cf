/*
 * Performs the removal once both permission flags are known. It adds a removal message for each
 * permitted document and counts them in the shared docMessageCount. It then marks the conversation
 * read, stores it, and reports the outcome through the use case's liveData.
 */
package com.dorbenor.android.conversationcore.domain

import androidx.lifecycle.MutableLiveData
import com.dorbenor.shared.clients.extensions.isUserOwner
import kotlin.jvm.internal.Ref

class RemoveDocumentsHandler(private val params: RemoveSharedDocumentsUseCase.Params,
                             private val removeOwnAllowed: Boolean, private val docMessageCount: Ref.IntRef,
                             private val useCase: RemoveSharedDocumentsUseCase) : (Boolean) -> Unit {
    override fun invoke(removeAllAllowed: Boolean) {
        for (document in params.documents)
            // Owned documents need removeOwnAllowed, while removeAllAllowed covers every document
            // regardless of owner.
            if ((document.isUserOwner && removeOwnAllowed) || removeAllAllowed) {
                params.conversationHelper.addDocumentMessage(document.fId)
                        .remove()
                        .build()
                docMessageCount.element++
            }

        params.conversationHelper.markAllAsRead()
        // The conversation is stored even when no document matched, after every message is marked
        // read.
        // Success is posted only once the conversation is stored; a failed store posts Error.
        useCase.storageService.put(params.conversationDTO).execute({
            SaveConversationHandler(it)
            (useCase.liveData as MutableLiveData<RemoveSharedDocumentsUseCase.Result>)
                    .postValue(RemoveSharedDocumentsUseCase.Result.Success)
            // Example: three documents, two of them owned, with only own removal allowed, give a
            // count of 2, so NotAllRemovedError follows Success. LiveData observers may see only
            // the last value posted.
            if (params.documents.size != docMessageCount.element) {
                useCase.liveData
                        .postValue(RemoveSharedDocumentsUseCase.Result.NotAllRemovedError)
            }
        }, {
            SaveConversationErrorLogger(it)
            (useCase.liveData as MutableLiveData<RemoveSharedDocumentsUseCase.Result>)
                    .postValue(RemoveSharedDocumentsUseCase.Result.Error)
        })
    }
}
