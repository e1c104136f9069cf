/*
 * Serializable action holding a target field, its type and a result statement.
 */
package io.dorbenor.shared.logic.action

import io.dorbenor.shared.thinkowl.ThinkOwlCaseFieldType
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SetThinkOwlFieldAction(
    val thinkOwlField: String,
    val fieldType: ThinkOwlCaseFieldType,
    override val resultStatement: String
) : SetAdditionalResultAction() {
    /**
     * Not serialized but derived from the field, so a field named "x" yields the key
     * "thinkowl:set:x".
     */
    @Transient
    override val resultKey: String = "thinkowl:set:$thinkOwlField"
}
