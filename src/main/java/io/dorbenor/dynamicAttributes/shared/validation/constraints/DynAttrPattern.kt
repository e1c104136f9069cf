/*
 * Serializable regex-pattern constraint that holds the pattern's source text alongside a defaulted
 * message template and severity, with a fixed constraint type.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
data class DynAttrPattern(
    val pattern: String,
    override val messageTemplate: String = "{javax.validation.constraints.Pattern.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
): DynamicAttributeConstraint(), StaticDynAttrConstraint {
    override val constraintType: ConstraintType = ConstraintType.PATTERN

    /**
     * Compiled on first access and then reused, so an invalid pattern throws only at that point,
     * not when the object is constructed or deserialized.
     */
    val regex: Regex by lazy { Regex(pattern) }
}
