/*
 * Sets the muted flag on a stored conversation by reading it, changing the flag and writing it
 * back. The put is started inside the get's success callback, so the write only happens after the
 * read has delivered the conversation.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService

import javax.inject.Inject

class MuteNotificationUseCase @Inject constructor(
    private val storageService: StorageService<ConversationDTO>,
) {

    fun execute(params: MuteNotificationRequest) {
        val (conversationId, value) = params
        storageService.get(conversationId)
            .execute({ convDTO ->
                convDTO!!.muted = value
                storageService.put(convDTO)
                    .execute(MuteNotificationSuccessHandler, MuteNotificationErrorHandler)
            }, MuteNotificationErrorHandler)
    }
}
