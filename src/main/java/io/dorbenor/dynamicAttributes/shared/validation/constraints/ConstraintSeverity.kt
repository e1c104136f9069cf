/*
 * Serializable severity levels for constraints; DynAttrAssertFalse defaults to Error.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
enum class ConstraintSeverity {
    Error,
    Warning,
    BadConfiguration,
}
