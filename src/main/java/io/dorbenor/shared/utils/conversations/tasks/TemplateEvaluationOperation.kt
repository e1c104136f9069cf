/*
 * Evaluates a statement executor's template without adding attributes, and serves as the flatMap
 * step in EntryTemplateResolver.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.logic.execution.StatementExecutor

object TemplateEvaluationOperation : (StatementExecutor) -> Operation<String> {
    override fun invoke(executor: StatementExecutor): Operation<String> = executor.evaluateTemplate { EmptyTemplateReceiver(this) }
}
