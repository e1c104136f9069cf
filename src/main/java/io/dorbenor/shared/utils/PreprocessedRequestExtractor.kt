/*
 * Finds the task with the given identifier in a MessageState and returns its request message via
 * the helper. It throws IllegalArgumentException when the task is not REQUEST_ACTION or no request
 * message comes back.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

class PreprocessedRequestExtractor(
	private val identifier: String,
	private val helper: ExtendedConversationHelper,
	private val readOnlyHelper: Boolean,
) : (MessageState) -> RequestActionMessageDTO {
	override fun invoke(messageState: MessageState): RequestActionMessageDTO {
		val task = messageState.getTaskByIdentifier(identifier)
		// The type check comes first, so a task of another type fails with an error naming that
		// type.
		if (MessageType.REQUEST_ACTION != task.type) {
			throw IllegalArgumentException("Trying to submit action result for task $identifier, but it is of type ${task.type}!")
		}
		// readOnlyHelper is passed on unchanged; a null result becomes an exception so the return
		// type stays non-null.
		return helper.getRequestMessageForTask(readOnlyHelper, messageState, task)
			?: throw IllegalArgumentException("No task found for identifier: $identifier")
	}
}
