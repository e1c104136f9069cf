/*
 * Serializable constraint value requiring that a dynamic attribute's value has no null elements,
 * carrying an overridable message template and severity. Equality, hashing and the string form
 * depend only on those two properties.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
class DynAttrNoNullElements(
    override val messageTemplate: String = "{com.dorbenor.core.shared.validation.constraints.NotNullList.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {
    /**
     * Fixed for every instance of this class, so equals and hashCode leave it out.
     */
    override val constraintType: ConstraintType = ConstraintType.NO_NULL_ELEMENTS

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check matches only this exact constraint kind. A different
        // constraint with the same template and severity never compares equal.
        if (other !is DynAttrNoNullElements) return false

        if (messageTemplate != other.messageTemplate) return false
        if (severity != other.severity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messageTemplate.hashCode()
        result = 31 * result + severity.hashCode()
        return result
    }

    override fun toString(): String {
        return "DynAttrNoNullElements(messageTemplate=$messageTemplate, severity=$severity)"
    }
}
