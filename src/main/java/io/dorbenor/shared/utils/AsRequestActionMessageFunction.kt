/*
 * Wraps MessageDTO.asRequestActionMessage as a function object, so it can be passed wherever a
 * (MessageDTO) -> RequestActionMessageDTO is expected.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

object AsRequestActionMessageFunction : (MessageDTO) -> RequestActionMessageDTO {
	override fun invoke(message: MessageDTO): RequestActionMessageDTO {
		return message.asRequestActionMessage()
	}
}
