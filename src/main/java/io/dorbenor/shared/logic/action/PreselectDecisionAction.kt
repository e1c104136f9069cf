/*
 * Preselects a fixed decision option for a form field: generateResult wraps the stored option in a
 * DecisionResponse marked as system-sourced, and the result is addressed by the step alone.
 */
package io.dorbenor.shared.logic.action

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponse
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.WrappedAttribute
import kotlinx.serialization.Serializable

@Serializable
internal data class PreselectDecisionAction(
    override val step: String,
    override val key: String,
    val option: String
) : FormFieldLogicAction(), PreselectAction {
    /**
     * The key is left out of the path here, whereas the multiple-choice action appends it.
     */
    override val resultPath: String = step

    override fun generateResult(displayHints: Set<String>): Attribute {
        val attribute: WrappedAttribute = DecisionResponse(option)
        attribute.source = AttributeSource.SYSTEM
        return attribute
    }
}
