/*
 * Applies resolved variables to the captured action and returns that same instance rather than a
 * new one.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class ReplaceResolvedVariables(private val action: RequestedAction) :
    (Map<String, String>) -> RequestedAction {
    override fun invoke(it: Map<String, String>): RequestedAction {
        return action.apply { replaceResolvedVariables(it) }
    }
}
