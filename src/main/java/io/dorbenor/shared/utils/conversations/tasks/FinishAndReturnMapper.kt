/*
 * Adds the task results to a conversation through the helper, using the request from the helper's
 * task list. It then maps the finished operation back to that same conversation.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

class FinishAndReturnMapper(private val helper: ExtendedActionTaskHelper) :
    (ConversationDTO) -> Operation<ConversationDTO> {
    override fun invoke(conversation: ConversationDTO): Operation<ConversationDTO> {
        return helper.addResultsToConversation(conversation, helper.taskList.request).map(
            ConversationResultMapper(conversation)
        )
    }
}
