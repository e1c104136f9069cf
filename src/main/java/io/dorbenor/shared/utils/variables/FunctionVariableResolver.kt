/*
 * Resolves a function expression against an optional attribute type, either as an Operation or
 * directly.
 */
package io.dorbenor.shared.utils.variables

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.Operation

interface FunctionVariableResolver {
    fun resolveFunction(variable: String, dynamicType: DynamicType<*>?): Operation<Any?>
    fun resolveFunctionSync(variable: String, dynamicType: DynamicType<*>?): Any?
}
