/*
 * Evaluates a statement executor's template without adding any attributes, and yields the rendered
 * text as an operation.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.logic.execution.StatementExecutor

object CollectionTypeEvaluator : (StatementExecutor) -> Operation<String> {
    override fun invoke(it: StatementExecutor): Operation<String> {
        return it.evaluateTemplate() {}
    }
}
