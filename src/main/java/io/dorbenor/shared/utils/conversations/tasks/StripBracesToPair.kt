/*
 * Pairs a statement, minus its outer double braces, with its resolved text.
 */
package io.dorbenor.shared.utils.conversations.tasks

class StripBracesToPair(private val statement: String) : (String) -> Pair<String, String> {
    override fun invoke(resolvedStatement: String): Pair<String, String> {
        // removeSurrounding strips only when both ends match, e.g. "{{x}}" becomes "x" but "{{x"
        // stays unchanged.
        return Pair(
            statement.removeSurrounding(
                prefix = "{{",
                suffix = "}}"
            ), resolvedStatement
        )
    }
}
