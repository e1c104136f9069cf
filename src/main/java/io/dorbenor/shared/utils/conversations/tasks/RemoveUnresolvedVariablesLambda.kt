/*
 * Callable object that calls removeUnresolvedVariables on the given requested action and returns
 * nothing.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

object RemoveUnresolvedVariablesLambda : (RequestedAction) -> Unit {
    override fun invoke(it: RequestedAction) {
        it.removeUnresolvedVariables()
    }
}
