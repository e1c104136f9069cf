/*
 * Injected with a conversation StorageService; execute takes a Params instance, a class with no
 * properties.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.storage.StorageService

import javax.inject.Inject

class SetParticipantRoleUseCase @Inject constructor(private val storageService: StorageService<ConversationDTO>) {

    fun execute(params: Params) {

    }

    class Params
}
