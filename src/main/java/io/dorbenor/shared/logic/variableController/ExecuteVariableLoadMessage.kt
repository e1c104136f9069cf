/*
 * Supplies the text "execute loading variable: <key>", built only when invoked.
 */
package io.dorbenor.shared.logic.variableController

internal class ExecuteVariableLoadMessage(private val key: String) : () -> String {
    override fun invoke(): String = "execute loading variable: $key"
}
