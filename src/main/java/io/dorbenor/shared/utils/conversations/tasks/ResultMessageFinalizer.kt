/*
 * Completes an action result message: it merges extra results, records the current step as the end
 * step, records the ids of new subtasks and attaches final actions from the helper.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskStatus

class ResultMessageFinalizer(
    private val resultMessage: ActionResultMessageDTO,
    private val helper: ExtendedActionTaskHelper
) : (Map<String, String>) -> ActionResultMessageDTO {
    override fun invoke(additionalResults: Map<String, String>): ActionResultMessageDTO {
        // store additional results on the result message
        resultMessage.additionalResults.putAll(additionalResults)
        resultMessage.endStepKey = helper.currentStep.key

        // Handle Subtasks
        val newSubtasks = resultMessage.getNewSubtasks(helper.i18nHelper)
        // With no new subtasks, both subtask keys are left untouched, so any values merged in
        // above stay.
        if (newSubtasks.isNotEmpty()) {
            // For example, new subtasks a and b with only b done give subTaskIds "a,b" and
            // subTaskResultsFor "b".
            val subTaskIds = newSubtasks.joinToString(",", transform = SubTaskIdentifierSelector)

            // A task counts as done when its status is contained in TaskStatus.DONE.
            val subTaskIdsDone = newSubtasks.filter { task -> TaskStatus.DONE.contains(task.status) }
                .joinToString(",", transform = DoneSubTaskIdentifierSelector)
            resultMessage.additionalResults["dorbenor:subTaskIds"] = "$subTaskIds"
            resultMessage.additionalResults["dorbenor:subTaskResultsFor"] = "$subTaskIdsDone"
        }

        // Finalize by generating final actions
        resultMessage.finalActions = helper.generateResultMessageFinalActions()

        return resultMessage
    }

}
