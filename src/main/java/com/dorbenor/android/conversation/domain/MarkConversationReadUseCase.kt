/*
 * Marks every message of a conversation as read through its helper and then stores the
 * conversation DTO. Both steps are skipped when nothing is unread.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper

import javax.inject.Inject

import com.dorbenor.shared.clients.extensions.log

class MarkConversationReadUseCase @Inject constructor(
    private val storageService: StorageService<ConversationDTO>,
)  {

    /**
     * The storage write runs asynchronously, and its success is ignored. Failures are only logged.
     */
    private fun persistDTO(dto: ConversationDTO) {
        storageService.put(dto).execute({}, {log(it) })
    }

    fun execute(
        conversationDTO: ConversationDTO,
        helper: ExtendedConversationHelper
    ) {
        // mark all messages as read
        if (helper.hasUnreadMessages()) {
            helper.markAllAsRead()
            // update the conversation
            persistDTO(conversationDTO)
        }
    }
}
