/*
 * Renames a stored conversation and saves it.
 */
package com.dorbenor.shared.clients.domain.conversation

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService

class SetConversationTitleUseCase(private val storageService: StorageService<ConversationDTO>) {

    suspend fun execute(conversationDTO: ConversationDTO, title: String) {
        // Blank or unchanged titles store nothing; the check compares the untrimmed title, while
        // the trimmed one is saved.
        if(title.isBlank() || title == conversationDTO.title)
            return
        conversationDTO.title = title.trim()
        storageService.put(conversationDTO).execute()
    }
}
