/*
 * Widens an EditableResultTaskHelper to ExtendedActionTaskHelper by returning the very same object
 * unchanged, as its subtype.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.utils.conversations.tasks.EditableResultTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

object EditableTaskHelperLambda : (EditableResultTaskHelper) -> ExtendedActionTaskHelper {
    override fun invoke(helper: EditableResultTaskHelper): ExtendedActionTaskHelper = helper
}
