/*
 * Drives an editable task helper to its end, then chains EditableRequestTaskMapper, whose
 * Operation yields that same helper with summary display switched on.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.utils.conversations.tasks.EditableResultTaskHelper

internal object EditableRequestTaskFlatMapper : (EditableResultTaskHelper) -> Operation<EditableResultTaskHelper> {
    override fun invoke(taskHelper: EditableResultTaskHelper) = taskHelper.goUntilEnd().flatMap(
        EditableRequestTaskMapper(taskHelper)
    )
}
