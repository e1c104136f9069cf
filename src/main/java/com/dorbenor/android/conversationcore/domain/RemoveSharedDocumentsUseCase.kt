/*
 * Declares the inputs and outcomes of removing shared documents from a conversation. The work
 * itself runs in the permission and removal handlers, which use this object's storageService and
 * liveData.
 */
package com.dorbenor.android.conversationcore.domain

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.data.model.document.Document
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper
import javax.inject.Inject

class RemoveSharedDocumentsUseCase @Inject constructor(val storageService: StorageService<ConversationDTO>) :
        BaseSaveDataUseCase<RemoveSharedDocumentsUseCase.Params, RemoveSharedDocumentsUseCase.Result>() {
    /**
     * conversationHelper builds the removal messages, and conversationDTO is what gets stored
     * afterwards.
     */
    data class Params(val documents: List<Document>, val conversationHelper: ExtendedConversationHelper,
                      val conversationDTO: ConversationDTO)

    sealed class Result {
        object Removing : Result()
        object Success : Result()
        object Error : Result()
        object NotAllRemovedError : Result()
    }
}
