package io.dorbenor.shared.logic.variableController

import io.dorbenor.shared.logic.execution.functions.PreLoadableFunction

/**
 * Passes this controller to the loader, with the parameters forwarded unchanged.
 */
private suspend fun FullVariableController.invokeLoader(
    loaderFunction: PreLoadableFunction<*>,
    parameters: List<Any?>
) = loaderFunction.invoke(this, parameters)
