/*
 * String status values for tasks, plus sets that group them for checks such as whether a task is
 * done or hidden.
 */
package io.dorbenor.shared.domain.dtos.communication.tasks

object TaskStatus {

    const val ACCEPTED_STATUS = "accepted"
    const val REJECTED_STATUS = "rejected"
    const val REMOVED_STATUS = "removed"
    const val SUBMITTED_STATUS = "submitted"
    const val WAITING_FOR_SUBTASK = "waiting-for-subtask"

    /**
     * WAITING_FOR_SUBTASK belongs to none of these sets.
     */
    val ALL = setOf(
        SUBMITTED_STATUS,
        ACCEPTED_STATUS,
        REJECTED_STATUS,
        REMOVED_STATUS
    )

    /**
     * Rejected is left out, so a rejected task does not count as done.
     */
    val DONE = setOf(
        SUBMITTED_STATUS,
        ACCEPTED_STATUS,
        REMOVED_STATUS
    )

    val HIDDEN = setOf(
        REMOVED_STATUS
    )
}
