/*
 * Ignores the Unit and returns the message's text as it is when invoked, not when constructed.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

class ResolvedMessageText(private val message: MessageDTO) : (Unit) -> String? {
	override fun invoke(p1: Unit) = message.message
}
