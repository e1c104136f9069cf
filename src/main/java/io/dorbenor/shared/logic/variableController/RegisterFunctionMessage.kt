/*
 * Supplies a text naming a function and its parameter names, built only when invoked.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.shared.logic.execution.functions.LiquidFunction

internal class RegisterFunctionMessage(
    private val loaderFunction: LiquidFunction<*>,
    private val parameters: List<String>
) : () -> String {
    /**
     * The list prints in List form, e.g. parameters a and b give "[a, b]".
     */
    override fun invoke(): String =
        "register function ${loaderFunction.name} with parameters: $parameters"
}
