/*
 * Lazily builds an error message for a missing subtask from the conversation's public id and the
 * task helper's result message identifier.
 */
package io.dorbenor.shared.domain.dtos.communication

private class ExpectedSubtaskMessage(
    private val conversationHelper: ConversationHelper,
    private val taskHelper: ConversationHelper.TaskHelper,
) : () -> String {
    override fun invoke() =
        "expected subtask is not part of the conversation: ${conversationHelper.conversation.publicId} - " +
            taskHelper.resultMessage.identifier
}
