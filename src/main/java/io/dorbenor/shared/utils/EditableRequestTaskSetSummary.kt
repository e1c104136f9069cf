/*
 * Sets the show-summary parameter to the string true on the resolved requested action, changing it
 * in place, and returns the helper captured at construction so chained Operations continue with
 * it.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.EditableResultTaskHelper

internal class EditableRequestTaskSetSummary(
    private val taskHelper: EditableResultTaskHelper
) : (RequestedAction) -> EditableResultTaskHelper {
    override fun invoke(action: RequestedAction): EditableResultTaskHelper {
        action.setActionParameter("show-summary", "true")
        return taskHelper
    }
}
