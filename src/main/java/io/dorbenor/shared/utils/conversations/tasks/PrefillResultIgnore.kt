/*
 * Discards a nested list of Unit results and always returns null.
 */
package io.dorbenor.shared.utils.conversations.tasks

object PrefillResultIgnore : (List<List<Unit>>) -> Unit? {
    override fun invoke(p1: List<List<Unit>>): Unit? {
        // ignore all return values
        return null
    }
}
