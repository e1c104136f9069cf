/*
 * Marks the conversation unread through the helper that ask returns, then stores the DTO; an
 * exception from either step is only logged, so callers never see a failure.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService

/**
 * Marks a conversation as unread from its newest visible message on, and stores it.
 */
class MarkConversationUnReadUseCase(
    private val storageService: StorageService<ConversationDTO>,
    private val asyncService: ConversationHelperAsyncService,
) {

    suspend fun execute(conversationDTO: ConversationDTO) {
        try {
            asyncService.ask(conversationDTO).markAsUnread()
            // Runs after markAsUnread, so if marking throws, nothing is written.
            storageService.put(conversationDTO).execute()
        } catch (e: Exception) {
            log(e)
        }
    }
}
