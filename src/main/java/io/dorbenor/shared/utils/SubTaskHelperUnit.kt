/*
 * Ignores its Unit input and returns the captured helper, turning a finished Operation<Unit> back
 * into the helper.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

internal class SubTaskHelperUnit(
    private val taskHelper: ExtendedActionTaskHelper
) : (Unit) -> ExtendedActionTaskHelper {
    override fun invoke(it: Unit) = taskHelper
}
