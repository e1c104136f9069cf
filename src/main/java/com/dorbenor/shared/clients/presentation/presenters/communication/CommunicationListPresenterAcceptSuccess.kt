/*
 * Emits a navigate-to-communication state carrying the wrapped conversation's DTO and the
 * presenter's deepLinkString. The presentation is always CONVERSATION, whatever presentation the
 * DTO itself has.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation

suspend fun CommunicationListPresenter.emitNavigateToCommunication(conversation: ConversationWrapper) {
    _communicationState.emit(
        CommunicationListPresenter.CommunicationListState.NavigateToCommunication(
            conversation.conversationDTO,
            deepLinkString,
            ConversationPresentation.CONVERSATION
        )
    )
}
