/*
 * Sets the given conversation's muted flag in place, so the caller's object is changed too, then
 * writes that same object back through the storage service.
 */
package com.dorbenor.shared.clients.domain.conversation

import io.dorbenor.shared.async.execute as executeOperation
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService

class MuteNotificationUseCase(
    private val storageService: StorageService<ConversationDTO>
){
    suspend fun execute(conversationDTO: ConversationDTO, isMuted: Boolean){
        conversationDTO.muted = isMuted
        storageService.put(conversationDTO).executeOperation()
    }
}
