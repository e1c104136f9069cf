/*
 * Maps a task to its identifier, so the ids of all new subtasks can be joined.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.tasks.Task

object SubTaskIdentifierSelector : (Task) -> CharSequence {
    override fun invoke(it: Task): CharSequence {
        return it.identifier
    }
}
