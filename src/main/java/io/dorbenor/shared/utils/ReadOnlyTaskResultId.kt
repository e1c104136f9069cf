/*
 * Assigns the captured result id to a read-only task helper and returns that same helper, so it
 * can serve as a map step.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

internal class ReadOnlyTaskResultId(
    private val resultId: String
) : (ReadOnlyExtendedActionTaskHelper) -> ReadOnlyExtendedActionTaskHelper {
    override fun invoke(it: ReadOnlyExtendedActionTaskHelper) = it.apply { this.resultId = this@ReadOnlyTaskResultId.resultId }
}
