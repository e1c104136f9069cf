/*
 * A single shared supplier of a fixed text about preloading functions and variables.
 */
package io.dorbenor.shared.logic.variableController

internal object PreloadingMessage : () -> String {
    override fun invoke(): String = "preloading registered functions and variables"
}
