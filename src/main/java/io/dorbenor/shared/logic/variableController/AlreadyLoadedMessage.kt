/*
 * Builds the log text saying that a variable key was already loaded.
 */
package io.dorbenor.shared.logic.variableController

class AlreadyLoadedMessage (
    private val variableKey: String,
) : () -> String {

    override fun invoke(): String {
        return "$variableKey already loaded"
    }
}
