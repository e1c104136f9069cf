/*
 * Evaluates the template of the executor it is given and tags the result with its originating
 * statement as a pair.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.logic.execution.StatementExecutor

class StatementToOperation(private val statement: String) :
    (StatementExecutor) -> Operation<Pair<String, String>> {
    override fun invoke(executor: StatementExecutor): Operation<Pair<String, String>> {
        // Unlike EvaluateStatementTemplate, this uses the no-argument evaluateTemplate and keeps
        // the statement text as is, braces included.
        return executor.evaluateTemplate()
            .map(StatementToPair(statement))
    }
}
