/*
 * Ignores the Unit from the finished step run, resolves the helper's current step, and maps the
 * requested action through EditableRequestTaskSetSummary to get the helper back.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.utils.conversations.tasks.EditableResultTaskHelper

internal class EditableRequestTaskMapper(
    private val taskHelper: EditableResultTaskHelper
) : (Unit) -> Operation<EditableResultTaskHelper> {
    override fun invoke(it: Unit) = taskHelper.resolvedCurrentStep().map(EditableRequestTaskSetSummary(taskHelper))
}
