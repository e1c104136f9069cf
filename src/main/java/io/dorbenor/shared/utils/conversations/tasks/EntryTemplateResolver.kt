/*
 * Resolves one string map entry into a target map, evaluating its value as a template first when
 * it is a statement or variable.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.isStatementOrVariable

class EntryTemplateResolver(
    private val mapEntry: Map.Entry<String, String>,
    private val helper: ExtendedActionTaskHelper
) : (MutableMap<String, String>) -> Operation<Map<String, String>> {
    override fun invoke(newMap: MutableMap<String, String>): Operation<Map<String, String>> {
        // Execute statements and fetch values first, substitute all variables

        return if (mapEntry.value.isStatementOrVariable()) {
            // The value is resolved asynchronously, and the entry is written only after the
            // template resolves, through EvaluatedEntryPutter.
            helper
                .logicExecutor
                .forStatement(mapEntry.value)
                .flatMap(TemplateEvaluationOperation)
                .map(EvaluatedEntryPutter(newMap, mapEntry))
        } else {
            // Plain values are copied as they are and returned in an operation that already holds
            // the map.
            newMap.put(mapEntry.key, mapEntry.value)

            Operation.just(newMap)
        }
    }
}
