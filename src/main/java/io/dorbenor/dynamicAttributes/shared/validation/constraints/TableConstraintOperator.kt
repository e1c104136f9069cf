/*
 * Serializable enum of four constants: EXACTLY, MIN, MAX and BETWEEN.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
enum class TableConstraintOperator {
    EXACTLY,
    MIN,
    MAX,
    BETWEEN
}
