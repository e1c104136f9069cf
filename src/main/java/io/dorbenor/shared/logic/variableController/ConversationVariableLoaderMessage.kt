/*
 * Supplies the text "<key> needs conversation", built only when invoked.
 */
package io.dorbenor.shared.logic.variableController

internal class ConversationVariableLoaderMessage(private val variableKey: String) : () -> String {
    override fun invoke(): String = "$variableKey needs conversation"
}
