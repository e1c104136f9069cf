/*
 * Function object returning a TaskSummary's requiredWithoutSubtasks list, for (TaskSummary) ->
 * List<*> slots.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary

object RequiredWithoutSubtasksGetter : (TaskSummary) -> List<*> {
	override fun invoke(summary: TaskSummary): List<*> {
		return summary.requiredWithoutSubtasks
	}
}
