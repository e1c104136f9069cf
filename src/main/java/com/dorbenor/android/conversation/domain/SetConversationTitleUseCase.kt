/*
 * Renames a stored conversation by reading it, setting the title and writing it back. The put runs
 * inside the get's success callback, so writing waits for the read, and both steps report failures
 * to SetConversationTitleErrorHandler.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService

import javax.inject.Inject

class SetConversationTitleUseCase @Inject constructor(private val storageService: StorageService<ConversationDTO>) {

    fun execute(params: MutableConversationDTO) {
        val (conversationId, title) = params
        storageService.get(conversationId)
            .execute({ convDTO ->
                convDTO!!.title = title
                storageService.put(convDTO)
                    .execute(SetConversationTitleSuccessHandler, SetConversationTitleErrorHandler)
            }, SetConversationTitleErrorHandler)
    }
}
