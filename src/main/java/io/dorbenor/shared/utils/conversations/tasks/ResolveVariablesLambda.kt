package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.utils.VariableHelper

/**
 * A lambda function that resolves the value of a given `DynamicType` from a map of results.
 *
 * @property allowMultiple Determines whether multiple variables are allowed in the template. If `true`, the
 * results are filled into the value template. If `false`, the first result is returned.
 * @property dynamicType The `DynamicType` instance whose value template is used.
 */
class ResolveVariablesLambda(
    private val allowMultiple: Boolean,
    private val dynamicType: DynamicType<*>
) : (Map<*, *>) -> Any? {

    override fun invoke(resultsMap: Map<*, *>): Any? {
        // An empty results map gives null in both modes, so an absent value is never filled into
        // the template.
        return if (resultsMap.values.isEmpty()) {
            null
        } else if (allowMultiple) {
            // Here valueTemplate must be non-null; the !! throws otherwise.
            VariableHelper.replaceVariablesAndRemoveUnresolved(
                dynamicType.valueTemplate!!,
                VariableHelper.toStringMap(resultsMap as Map<String, Any>)
            )
        } else {
            // With a single variable, only the first value in the map's iteration order is
            // returned; any others are dropped.
            resultsMap.values.iterator().next()
        }
    }
}
