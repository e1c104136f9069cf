/*
 * Contract for a named function that is invoked with a variable controller and an argument list
 * and declares its parameter patterns as regex strings.
 */
package io.dorbenor.shared.logic.execution.functions

import io.dorbenor.shared.logic.variableController.VariableController

interface LiquidFunction<ResponseType> {
    val name: String
    val parameterRegexes: List<String>
    suspend operator fun invoke(variableController: VariableController, arguments: List<Any?>): ResponseType
}
