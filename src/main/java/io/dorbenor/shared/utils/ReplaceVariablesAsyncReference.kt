/*
 * Wraps helper.replaceVariablesAsync as a function object for Operation chains that expect a
 * (MessageDTO) -> Operation<MessageDTO>.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

class ReplaceVariablesAsyncReference(private val helper: ExtendedConversationHelper) : (MessageDTO) -> Operation<MessageDTO> {
	override fun invoke(message: MessageDTO): Operation<MessageDTO> {
		return helper.replaceVariablesAsync(message)
	}
}
