/*
 * Builds the log text announcing that a variable key is being loaded.
 */
package io.dorbenor.shared.logic.variableController

class LoadingMessage(
    private val variableKey: String,
) : () -> String {
    override fun invoke(): String {
        return "loading $variableKey"
    }
}
