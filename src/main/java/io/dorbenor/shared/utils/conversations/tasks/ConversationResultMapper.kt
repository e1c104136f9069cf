/*
 * Discards the ActionResultMessageDTO and returns the captured conversation, so a chain that
 * produced a result message carries on with the conversation.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO

class ConversationResultMapper(private val conversation: ConversationDTO) : (ActionResultMessageDTO) -> ConversationDTO {
    override fun invoke(it: ActionResultMessageDTO) = conversation
}
