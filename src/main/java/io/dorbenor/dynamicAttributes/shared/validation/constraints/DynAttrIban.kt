/*
 * Holds a serializable IBAN constraint with a set of valid country strings, a message template key
 * and a severity.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
data class DynAttrIban(
    val validCountries: Set<String> = emptySet(),
    override val messageTemplate: String = "{javax.validation.constraints.IBAN.dynattrtmp.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {
    /**
     * Set in the body, so every constructed instance is tagged as IBAN.
     */
    override val constraintType: ConstraintType = ConstraintType.IBAN
}
