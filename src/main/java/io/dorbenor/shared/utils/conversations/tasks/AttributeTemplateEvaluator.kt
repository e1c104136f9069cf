/*
 * Evaluates a statement executor's template after seeding its attribute map with the given extra
 * attributes, and yields the rendered text as an operation.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.logic.execution.StatementExecutor

class AttributeTemplateEvaluator(private val additionalAttributes: Map<String, Any?>) : (StatementExecutor) -> Operation<String> {
    override fun invoke(it: StatementExecutor): Operation<String> {
        // The lambda's receiver is the template's attribute map, so `this` is the map being
        // seeded.
        return it.evaluateTemplate { AdditionalAttributesPutter(additionalAttributes)(this) }
    }
}
