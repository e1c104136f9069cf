/*
 * Evaluates a template through the executor it is given, then pairs the statement, stripped of its
 * outer double braces, with the resolved text.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.logic.execution.StatementExecutor

class EvaluateStatementTemplate(private val statement: String) :
    (StatementExecutor) -> Operation<Pair<String, String>> {
    override fun invoke(statementExecutor: StatementExecutor): Operation<Pair<String, String>> {
        // No template variables are set here; the braces are stripped from the stored statement,
        // not from the evaluated result.
        return statementExecutor
            .evaluateTemplate(
                StatementExecutor.asExceptionHandler(
                    false,
                    false,
                    ""
                ),
                EmptyTemplateVariables
            )
            .map(StripBracesToPair(statement))
    }
}
