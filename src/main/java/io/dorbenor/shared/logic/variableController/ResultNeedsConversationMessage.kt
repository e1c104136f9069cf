/*
 * A single shared supplier of the fixed text "result needs conversation".
 */
package io.dorbenor.shared.logic.variableController

internal object ResultNeedsConversationMessage : () -> String {
    override fun invoke(): String = "result needs conversation"
}
