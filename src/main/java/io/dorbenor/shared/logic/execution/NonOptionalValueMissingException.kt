/*
 * Signals null data in a non-nullable field, and names the field when it is known; because it is
 * an ExpectedLiquidSyntaxException, handlers built by asExceptionHandler return their fallback
 * without logging it.
 */
package io.dorbenor.shared.logic.execution

class NonOptionalValueMissingException(fieldName: String?) : ExpectedLiquidSyntaxException(
    if (fieldName == null) {
        "a non-optional value is null"
    } else {
        "$fieldName is not nullable but loaded data is null"
    }
)
