/*
 * Finishes adding a result once the thank-you message is known. It posts that message to the
 * conversation if there is one, clears the request's temporary task result and returns the stored
 * result message.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

class AddResultsThankYouMapper(
    private val conversation: ConversationInterface,
    private val request: RequestActionMessageDTO,
    private val resultMessage: ActionResultMessageDTO
) : (ChatMessageDTO?) -> ActionResultMessageDTO {
    override fun invoke(dto: ChatMessageDTO?): ActionResultMessageDTO {
        dto?.let { conversation.addMessage(it) }
        // The request must carry an identifier, or this throws.
        conversation.removeTemporaryTaskResult(request.identifier!!)
        return resultMessage
    }
}
