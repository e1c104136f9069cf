/*
 * Resolves remaining variables in a message using participant names. It builds a message resolver
 * for the conversation and state, pairs it with the function variable resolver, and returns the
 * message's text through ResolvedMessageText once replacement is done.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

class ResolvedMessageResolver(
	private val helper: ExtendedConversationHelper,
	private val message: MessageDTO,
	private val messageState: MessageState?,
	private val ownParticipantId: String,
) : (Map<String, String?>) -> Operation<String?> {
	/**
	 * The replacement's Operation carries Unit, so the resolved text is read back from
	 * message.message after it completes.
	 */
	override fun invoke(participantNames: Map<String, String?>): Operation<String?> =
		helper.variableResolveService.resolveAndReplaceVariablesAsync(
			message,
			listOf(
				helper.variableResolveService.createMessageResolver(
					helper.conversation,
					message,
					messageState,
					participantNames,
					ownParticipantId,
				),
				helper.variableResolveService.functionVariableResolver,
			),
		).map(ResolvedMessageText(message))
}
