/*
 * Runs an extended task helper until its end, then maps the Unit outcome back to that helper
 * through SubTaskHelperUnit for further chaining.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

internal object SubTaskGoUntilEnd : (ExtendedActionTaskHelper) -> Operation<ExtendedActionTaskHelper> {
    override fun invoke(taskHelper: ExtendedActionTaskHelper) = taskHelper.goUntilEnd().map(
        SubTaskHelperUnit(taskHelper)
    )
}
