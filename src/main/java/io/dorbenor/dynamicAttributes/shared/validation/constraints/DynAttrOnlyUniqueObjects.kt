/*
 * Serializable constraint with no parameters of its own: just a message template and severity,
 * both defaulted, plus a fixed constraint type.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
data class DynAttrOnlyUniqueObjects(
    override val messageTemplate: String = "{com.dorbenor.core.server.validation.constraints.OnlyUniqueObjects.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
): DynamicAttributeConstraint(), StaticDynAttrConstraint {
    /**
     * Set in the class body, so every instance carries the same type tag.
     */
    override val constraintType: ConstraintType = ConstraintType.ONLY_UNIQUE_OBJECTS
}
