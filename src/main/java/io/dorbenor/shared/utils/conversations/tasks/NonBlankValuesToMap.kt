/*
 * Builds a map from pairs, with later duplicates winning, then drops entries whose value is empty
 * or only whitespace.
 */
package io.dorbenor.shared.utils.conversations.tasks

object NonBlankValuesToMap : (List<Pair<String, String>>) -> Map<String, String> {
    override fun invoke(it: List<Pair<String, String>>): Map<String, String> {
        return it.toMap().filterValues { !it.isBlank() }
    }
}
