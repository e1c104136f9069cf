/*
 * Produces a message's final text for one participant. It first fills the given replacements into
 * the text; if variables are still left, it loads the names of the own participant and the sender
 * and hands them to ResolvedMessageResolver.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

class ResolvedMessageLoader(
	private val message: MessageDTO,
	private val helper: ExtendedConversationHelper,
	private val replacements: Map<String, String>?,
	private val messageState: MessageState?,
	) : (String) -> Operation<String?> {
	override fun invoke(ownParticipantId: String): Operation<String?> {
		// This overwrites message.message on the passed DTO itself; a null replacements map is
		// treated as empty.
		message.message = message.message?.let { text -> helper.i18NHelper.fillVariables(text, replacements ?: mapOf()) }
		// A set, so when the sender is the own participant that id is requested only once.
		val messageParticipants = mutableSetOf(ownParticipantId)
		message.senderId?.let { messageParticipants.add(it) }
		return when {
			// Variables are checked after the fill, so text with none left returns at once without
			// loading names.
			VariableResolveService.getVariables(message).isEmpty() -> Operations.just(message.message)
			else -> helper.getParticipantNameMap(messageParticipants)
				.flatMap(ResolvedMessageResolver(helper, message, messageState, ownParticipantId))
		}
	}
}
