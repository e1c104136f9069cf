/*
 * Sends an action result into a conversation. It stamps the result with the user's company id as
 * sender, adds it and fetches the thank-you message. It finishes through AddResultsThankYouMapper,
 * which returns the same result message.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

class ResultMessageSender(
    private val userCompanyId: String,
    private val conversation: ConversationInterface,
    private val helper: ExtendedActionTaskHelper,
    private val request: RequestActionMessageDTO
) : (ActionResultMessageDTO) -> Operation<ActionResultMessageDTO> {

    override fun invoke(resultMessage: ActionResultMessageDTO): Operation<ActionResultMessageDTO> {
        resultMessage.senderId = userCompanyId
        conversation.addMessage(resultMessage)
        // The thank-you lookup starts only after the result message is in the conversation.
        return helper.getThankYouMessage(conversation, request).map(
            AddResultsThankYouMapper(conversation, request, resultMessage)
        )
    }
}
