/*
 * Action that removes a named field; only thinkOwlField is serialized, and both result values are
 * rebuilt when decoding.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("RemoveThinkOwlFieldAction")
data class RemoveThinkOwlFieldAction(val thinkOwlField: String) : SetAdditionalResultAction() {
    /**
     * For "email" this gives "thinkowl:remove:email".
     */
    @Transient
    override val resultKey: String = "thinkowl:remove:${thinkOwlField}"

    @Transient
    override val resultStatement: String = ""
}
