/*
 * Declares a fallback lookup of a variable path that returns an asynchronous Operation.
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.shared.async.Operation

interface DefaultVariableResolver {

    fun resolveFallback(variableParts: List<String>): Operation<Any?>
}
