/*
 * Lazily builds an error message naming the conversation's public id and a parent task id missing
 * from it.
 */
package io.dorbenor.shared.domain.dtos.communication

private class ExpectedParentTaskMessage(
    private val conversation: ConversationInterface,
    private val parentTaskId: String
) : () -> String {
    override fun invoke() =
        "expected parentTask is not part of the conversation: ${conversation.publicId} - " +
            parentTaskId
}
