/*
 * Maps a task to its identifier, so finished subtask ids can be joined into a string.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.tasks.Task

object DoneSubTaskIdentifierSelector : (Task) -> CharSequence {
    override fun invoke(it: Task): CharSequence {
        return it.identifier
    }
}
