/*
 * Override data for a task, keyed by a mandatory identifier, with per-step overwrites stored by
 * key.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.tasks.HasIdentifier

class TaskOverride(override var identifier: String? = null, var title: String? = null, var tags: List<String> = mutableListOf(), var result: BaseComposedAttribute? = null, var assignees: List<String>? = null, var status: String? = null, var steps: MutableMap<String, StepOverwrite> = mutableMapOf(), var description: String? = null, var priority: Int = 0) : HasIdentifier {
    init {
        // Construction throws IllegalArgumentException unless an identifier is passed.
        require(identifier != null)
    }

    fun addStep(key: String, step: StepOverwrite) {
        // An existing step under the same key is replaced.
        steps[key] = step
    }
}
