/*
 * Describes progress through a list of requested actions: the counts, the actions and the current
 * position and step.
 */
package io.dorbenor.shared.domain.dtos.communication.tasks

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

interface TaskListStatus {
    val totalCount: Int
    val completedCount: Int

    val actions: List<RequestedAction>
    val currentIndex: Int
    val currentStep: RequestedAction?
}
