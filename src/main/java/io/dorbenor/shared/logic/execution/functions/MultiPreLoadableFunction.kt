/*
 * Extends pre-loadable functions with a batch call whose results are keyed by lists of strings.
 */
package io.dorbenor.shared.logic.execution.functions

import io.dorbenor.shared.logic.variableController.VariableController

interface MultiPreLoadableFunction<ResponseType> : PreLoadableFunction<ResponseType> {
    suspend fun invokeMany(
        variableController: VariableController,
        arguments: List<List<Any?>>
    ): Map<List<String>, Any?>
}
