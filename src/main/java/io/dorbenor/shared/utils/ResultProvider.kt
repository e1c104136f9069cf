/*
 * Contract for resolving a value of a DynamicType at an optional path, returned as an Operation,
 * and for checking whether a type at a path is fillable.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.Operation

interface ResultProvider {
    fun <T> getResultValue(
        type: DynamicType<T>,
        path: String?,
        additionalAttributes: Map<String, Any?>
    ): Operation<T?>

    fun <T> isFillableType(type: DynamicType<T>, path: String, checkForExistingAttribute: Boolean = true): Boolean
}
