/*
 * Wraps a suspend lambda as a one-parameter function whose argument pattern is variableNameRegex.
 */
package io.dorbenor.shared.logic.execution.functions

import io.dorbenor.shared.logic.variableController.VariableController

data class StringLoaderFunction(
    override val name: String,
    private val variableNameRegex: Regex,
    private val loadData: suspend (VariableController, String) -> String?
) : LiquidFunction<String?> {
    override val parameterRegexes = listOf(variableNameRegex.pattern)

    override suspend fun invoke(variableController: VariableController, arguments: List<Any?>): String? {
        // The first argument must be a String or the cast throws, and a null from the loader is
        // returned unchanged.
        val variableName = arguments[0] as String
        return loadData(variableController, variableName)
    }
}
