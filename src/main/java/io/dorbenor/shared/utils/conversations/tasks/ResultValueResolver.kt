/*
 * Turns a raw result string into a value for a dynamic type: blank text becomes null, compositions
 * backed by a dropdown are looked up through the helper, and anything else passes through
 * unchanged.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations

class ResultValueResolver(private val type: DynamicType<*>, private val helper: ExtendedActionTaskHelper) : (String) -> Operation<Any?> {
    override fun invoke(it: String): Operation<Any?> {
        return when {
            // Whitespace-only input counts as blank, so "  " also resolves to null.
            it.trim().isEmpty() -> Operations.just(null)
            // composition types backed by an external dropdown source resolve to the selected entry
            type is DynamicCompositionType<*> && type.displayHints.any { hint -> hint.startsWith("EXTERNAL_DROPDOWN_SOURCE:") } ->
                helper.getResultForDynamicDropdown<Any?>(type, it)
            else -> Operations.just(it)
        }
    }
}
