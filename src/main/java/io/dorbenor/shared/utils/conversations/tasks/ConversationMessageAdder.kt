/*
 * Adds each message it receives to the conversation given at construction, so a step that produces
 * messages can feed that conversation.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

class ConversationMessageAdder(private val receiver: ConversationInterface) : (MessageDTO) -> Unit {
    override fun invoke(message: MessageDTO) {
        receiver.addMessage(message)
    }
}
