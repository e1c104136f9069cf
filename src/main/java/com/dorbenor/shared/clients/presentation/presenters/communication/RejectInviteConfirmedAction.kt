/*
 * Rejects an invite using a conversation DTO's id and token, with a null password. Invoke throws
 * NullPointerException if the DTO's token is null.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

internal class RejectInviteConfirmedAction(
    private val presenter: CommunicationListPresenter,
    private val conversationDTO: ConversationDTO
) {
    suspend fun invoke() {
        presenter.viewModel.rejectInvite(
            conversationDTO.id,
            conversationDTO.token!!,
            null
        )
    }
}
