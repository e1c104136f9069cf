/*
 * Injectable use case holding a storage service and an async conversation helper service. Its one
 * private method stores a conversation DTO asynchronously and logs any failure.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ConversationHelperAsyncService

import javax.inject.Inject

import com.dorbenor.shared.clients.extensions.log

class MarkConversationUnreadUseCase @Inject constructor(
    private val storageService: StorageService<ConversationDTO>,
    private val asyncService: ConversationHelperAsyncService,
)  {

    private fun persistDTO(dto: ConversationDTO) {
        storageService.put(dto).execute({}, {log(it) })
    }
}
