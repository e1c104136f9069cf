/*
 * Selects requested actions that report being a summary, delegating to isSummary.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

object SummaryFilter : (RequestedAction) -> Boolean {
    override fun invoke(requestAction: RequestedAction) = requestAction.isSummary()
}
