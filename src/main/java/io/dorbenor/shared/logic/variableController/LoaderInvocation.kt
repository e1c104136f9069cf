package io.dorbenor.shared.logic.variableController

import io.dorbenor.shared.logic.execution.functions.PreLoadableFunction

/**
 * Passes this controller to the loader, with the parameters forwarded unchanged.
 */
private suspend fun FullVariableController.invokeLoader(
    loaderFunction: PreLoadableFunction<*>,
    parameters: List<Any?>
) = loaderFunction.invoke(this, parameters)

/**
 * The loader of this function's CacheMap in the controller: each parameter list is loaded through
 * the function with the controller.
 */
internal fun PreLoadableFunction<*>.cacheLoader(controller: FullVariableController): suspend (List<Any>) -> Any? =
    { parameters -> controller.invokeLoader(this, parameters) }
