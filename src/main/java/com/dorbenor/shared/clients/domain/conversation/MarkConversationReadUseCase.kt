/*
 * Does nothing when the helper reports no unread messages. Otherwise it marks them read through
 * the helper and stores the given conversation, and a failed store is logged, not thrown.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper

/**
 * Marks every message of a conversation as read and stores the conversation, when something was
 * unread.
 */
class MarkConversationReadUseCase(
    private val storageService: StorageService<ConversationDTO>,
) {

    suspend fun execute(conversationDTO: ConversationDTO, helper: ExtendedConversationHelper) {
        if (helper.hasUnreadMessages()) {
            helper.markAllAsRead()
            try {
                storageService.put(conversationDTO).execute()
            } catch (e: Exception) {
                log(e)
            }
        }
    }
}
