package com.dorbenor.shared.clients.domain.conversation

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper

class AddChatMessageUseCase {
    /**
     * Must be assigned before execute or persistDTO is called.
     */
    lateinit var storageService: StorageService<ConversationDTO>

    /**
     * Adds a chat message to the given conversation. This entails:
     *  - Checks that you have the permission CHAT
     *  - Adding the chat message
     *  - Marking all messages as read
     *  - Persisting the conversation DTO in the storage service
     */
    suspend fun execute(params: Params) {
        // Runs first, so the message is only added after the permission check completes.
        params.helper.enforcePermission(Permissions.Messages.CHAT).execute()

        params.helper.addChatMessage(params.messageText).build()
        params.helper.markAllAsRead()
        // Saves params.conversationDTO, so the helper's changes are stored only if it edits that
        // same instance.
        persistDTO(params.conversationDTO)
    }

    suspend fun persistDTO(conversationDTO: ConversationDTO) {
        storageService.put(conversationDTO).execute()
    }

    class Params {
        lateinit var helper: ExtendedConversationHelper
        lateinit var conversationDTO: ConversationDTO
        lateinit var messageText: String
    }
}
