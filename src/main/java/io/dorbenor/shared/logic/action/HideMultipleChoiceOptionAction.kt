/*
 * Serializable action, tagged "HideMultipleChoiceOptionAction", naming a field by step and key;
 * hiddenOptions, being a set, drops duplicate values.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("HideMultipleChoiceOptionAction")
data class HideMultipleChoiceOptionAction(
    override val step: String,
    override val key: String,
    val hiddenOptions: Set<String>
) : FormFieldLogicAction()
