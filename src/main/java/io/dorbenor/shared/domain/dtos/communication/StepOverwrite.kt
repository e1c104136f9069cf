/*
 * Mutable holder of per-step overrides: replacement fields, a read-only flag and decision options,
 * empty by default.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption

class StepOverwrite {
    var fields: DynamicType<*>? = null
    var isReadOnly: Boolean = false
    var decisionOptions: MutableList<DecisionOption> = mutableListOf()
}
