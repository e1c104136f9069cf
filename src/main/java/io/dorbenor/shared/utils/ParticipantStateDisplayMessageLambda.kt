/*
 * Sets the held MessageDTO's message to the non-null text after
 * VariableHelper.removeUnresolvedVariables and returns that same instance.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

class ParticipantStateDisplayMessageLambda(private val messageDto: MessageDTO) : (String) -> MessageDTO {
    override fun invoke(resolvedMessageText: String): MessageDTO {
        messageDto.message = VariableHelper.removeUnresolvedVariables(resolvedMessageText)
        return messageDto
    }
}
