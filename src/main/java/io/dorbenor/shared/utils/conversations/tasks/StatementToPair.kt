/*
 * Pairs the original statement with its evaluated text, statement first.
 */
package io.dorbenor.shared.utils.conversations.tasks

class StatementToPair(private val statement: String) : (String) -> Pair<String, String> {
    override fun invoke(evaluated: String) = Pair(statement, evaluated)
}
