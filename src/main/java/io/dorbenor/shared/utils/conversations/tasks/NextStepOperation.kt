/*
 * Moves the task list one step forward once validation has passed, then resolves variables for the
 * step just reached.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class NextStepOperation(private val helper: ExtendedActionTaskHelper) :
    (Boolean) -> Operation<RequestedAction> {
    override fun invoke(valid: Boolean): Operation<RequestedAction> {
        // Invalid data throws IllegalStateException before forward() runs, so the task list is not
        // advanced.
        check(valid) { "Can not go to next step with invalid data for current step!" }
        return helper.resolveVariablesForStep(helper.taskList.forward())
    }
}
