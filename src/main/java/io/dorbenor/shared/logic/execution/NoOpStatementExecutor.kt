/*
 * Executor that echoes its statement text as an already-completed result.
 */
package io.dorbenor.shared.logic.execution

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations

class NoOpStatementExecutor(val statement: String) : StatementExecutor {
    override fun evaluate(
        exceptionHandler: (Exception) -> String,
        variables: MutableMap<String, Any?>.() -> Unit
    ): Operation<String> {
        // Neither callback is invoked, so variables and errors never affect the output.
        return Operations.just(statement)
    }
}
