/*
 * Builds the log text saying that a variable key was loaded and cached as null.
 */
package io.dorbenor.shared.logic.variableController

class LoadedAsNullMessage(
    private val variableKey: String,
) : () -> String {
    override fun invoke(): String {
        return "$variableKey loaded and cached as null"
    }
}
