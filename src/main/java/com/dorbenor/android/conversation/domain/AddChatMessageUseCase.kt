/*
 * Appends a chat message to a conversation and stores the conversation. The permission check runs
 * before any change. The message is then built and everything is marked read. Only after those
 * helper calls is the DTO written through the storage service, so the stored copy is taken once
 * they have run.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper

import javax.inject.Inject

class AddChatMessageUseCase @Inject constructor(
    private val storageService: StorageService<ConversationDTO>
) {

    suspend fun execute(params: Params) {
        with(params) {
            helper.enforcePermission(Permissions.Messages.CHAT)
            helper.addChatMessage(messageText).build()
            // mark sent messages as read
            helper.markAllAsRead()
            persistDTO(conversationDTO)
        }
    }

    suspend fun persistDTO(conversationDTO: ConversationDTO) {
        storageService.put(conversationDTO).execute()
    }

    class Params(
        val conversationDTO: ConversationDTO,
        val helper: ExtendedConversationHelper,
        val messageText: String
    )
}
