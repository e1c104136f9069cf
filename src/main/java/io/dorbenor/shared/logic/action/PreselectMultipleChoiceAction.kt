/*
 * Preselects options in a choice field as a system-sourced attribute whose shape follows the
 * display hints: one text value for single-select, a text list for multi-select.
 */
package io.dorbenor.shared.logic.action

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType
import kotlinx.serialization.Serializable

/**
 * This action preselects one or several options in a provided field type
 *
 * @param options All the options we preselect
 */
@Serializable
internal data class PreselectMultipleChoiceAction(
    override val step: String,
    override val key: String,
    val options: Set<String>,
) : FormFieldLogicAction(), PreselectAction {
    /**
     * For example, step "s1" and key "k" give "s1.k".
     */
    override val resultPath = "$step.$key"

    override fun generateResult(displayHints: Set<String>): Attribute =
        when {
            // Checked first, so it wins when both hints are present; only the first option in set
            // iteration order is kept, and an empty set throws.
            displayHints.contains("SINGLE_SELECT") ->
                BaseValueAttribute.ofValueType(AttributeValueType.TEXT, options.first())
                    .apply { source = AttributeSource.SYSTEM }
            // The list is stamped with the current time; with neither hint, error throws
            // IllegalStateException.
            displayHints.contains("MULTI_SELECT") ->
                BaseListAttribute(options.toList(), DateTime.now(), CollectionType.TEXT)
                    .apply { source = AttributeSource.SYSTEM }
            else -> error("action for multiple choice but no multiple choice type")
        }
}
