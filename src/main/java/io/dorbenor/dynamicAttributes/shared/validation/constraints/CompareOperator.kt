/*
 * Enumerates comparison operators, ordering checks plus containment checks, as serializable
 * values.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
enum class CompareOperator {
    Less,
    LessEqual,
    Equal,
    NotEqual,
    GreaterEqual,
    Greater,
    Contains,
    DoesNotContain
}
