/*
 * For each hint statement, obtains an executor, evaluates its template and, once all these
 * operations finish, collects the statement-to-result pairs into one map.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations

class ResolveHintVariables(
    private val hintStatements: Set<String>,
    private val helper: ExtendedActionTaskHelper
) : (Unit) -> Operation<Map<String, String>> {
    override fun invoke(prefillResult: Unit): Operation<Map<String, String>> {
        // The prefill result is not used; an empty set gives an empty list to combineAll.
        val statementExecutionList: List<Operation<Pair<String, String>>> =
            hintStatements.map { statement ->
                helper.logicExecutor
                    .forStatement(statement)
                    .flatMap(StatementToOperation(statement))
            }
        // Keys come from a set, so distinct statements never overwrite each other in the map.
        return Operations.combineAll(statementExecutionList).map(HintPairsToMap)
    }
}
