/*
 * Serializable action, tagged "HideDecisionOptionAction", that targets a field by step and key and
 * lists options to hide.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("HideDecisionOptionAction")
data class HideDecisionOptionAction(
    override val step: String,
    override val key: String,
    val hiddenOptions: Set<String>,
) : FormFieldLogicAction()
