/*
 * Ignores its Unit input and returns the captured helper, so a chain can continue with it.
 */
package io.dorbenor.shared.utils.conversations.tasks

class ReturnHelper(private val helper: ExtendedActionTaskHelper) : (Unit) -> ExtendedActionTaskHelper {
    override fun invoke(prefillResult: Unit) = helper
}
