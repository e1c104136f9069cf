/*
 * Chooses which task helper to create for a task identifier, based on the loaded message state.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

internal class TaskHelperCreator(
    private val identifier: String,
    private val helper: ExtendedConversationHelper
) : (MessageState) -> Operation<ExtendedActionTaskHelper> {
    override fun invoke(messageState: MessageState): Operation<ExtendedActionTaskHelper> {
        val task = messageState.getTaskByIdentifier(identifier)
        // Tasks with sub tasks continue with the next pending sub task or show the finished result read-only
        if (!task.subTasks.isNullOrEmpty() || task.parentTaskId != null) {
            val nextPending = helper.getPendingSubTask(task, messageState)
            return nextPending?.let {
                helper.createSubTaskHelper(it.identifier)
            } ?: (helper.getMessage(task.resultId!!) as ActionResultMessageDTO).let {
                helper.createReadOnlyTaskHelper(it) as Operation<ExtendedActionTaskHelper>
            }
        }
        return helper.getNormalTaskHelper(identifier)
    }
}
