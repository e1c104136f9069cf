/*
 * Lets each resolver declare its root names and resolve split variable paths asynchronously.
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.shared.async.Operation

interface VariableResolver {
	val supportedVariableRootLevels: List<String>

	fun resolveVariable(variableParts: List<String>): Operation<Any?>
}
