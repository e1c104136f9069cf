/*
 * Puts the resolved text, after VariableHelper.removeUnresolvedVariablesFromNullable, into the
 * held MessageDTO and returns that same mutated object.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

class ChatDisplayMessageLambda(private val messageDto: MessageDTO) : (String?) -> MessageDTO {
    override fun invoke(resolvedMessageText: String?): MessageDTO {
        messageDto.message = VariableHelper.removeUnresolvedVariablesFromNullable(resolvedMessageText)
        return messageDto
    }
}
