/*
 * Sets a participant's role through the conversation helper, then stores the conversation DTO
 * passed in Params.
 */
package com.dorbenor.shared.clients.domain.conversation

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper

class SetParticipantRoleUseCase(private val storageService: StorageService<ConversationDTO>) {
    suspend fun execute(params: Params) {
        params.helper.setParticipantRole(params.participantId, params.role)
        storageService.put(params.conversationDTO).execute()
    }

    /**
     * Bundles the participant, the new role, the conversation to persist and the helper that
     * applies the role.
     */
    class Params(
        val participantId: String,
        val role: Role,
        val conversationDTO: ConversationDTO,
        val helper: ExtendedConversationHelper
    )
}
