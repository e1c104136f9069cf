/*
 * Serializable form-field action that attaches help text to a key within a step, reporting its
 * single help-text statement through statements.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SetHelpTextAction")
data class SetHelpTextAction(override val step: String,
                             override val key: String,
                             val helpTextStatement: String) : FormFieldLogicAction() {
    // Serialized, but not part of equals/hashCode/toString
    override val statements: Set<String> = setOf(helpTextStatement)
}
