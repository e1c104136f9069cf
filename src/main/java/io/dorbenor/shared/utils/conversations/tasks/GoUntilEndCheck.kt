/*
 * After a prefill, continues through the task list to its end, but first checks that the step
 * actually advanced.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class GoUntilEndCheck(
    private val currentStep: Int,
    private val helper: ExtendedActionTaskHelper
) : (RequestedAction) -> Operation<Unit> {
    override fun invoke(prefillResult: RequestedAction): Operation<Unit> {
        // currentStep is the index captured earlier; if the list index is unchanged, check throws
        // IllegalStateException instead of calling goUntilEnd again.
        check(currentStep != helper.taskList.currentIndex) { "trying to go to next step didn't work. stuck in a loop" }
        return helper.goUntilEnd()
    }
}
