/*
 * Success callback for the action conversation request; it posts nothing itself and hands the
 * received conversation to persistDTO.
 */
package com.dorbenor.android.conversationcore.domain

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

internal class CreateActionConversationSuccessCallback(private val useCase : CreateActionConversationUseCase) : (ConversationDTO) -> Unit {

    override fun invoke(it: ConversationDTO) {
        useCase.persistDTO(it)
    }
}
