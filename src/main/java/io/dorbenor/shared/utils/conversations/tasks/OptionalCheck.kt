/*
 * Yields true only when the captured action is optional and the incoming flag is true; otherwise
 * it yields false.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class OptionalCheck(private val action: RequestedAction) : (Boolean) -> Boolean {
    override fun invoke(accepted: Boolean) = action.optional && accepted
}
