/*
 * Serializable constraint value requiring that a dynamic attribute is not null, carrying an
 * overridable message template and severity. Equality, hashing and the string form depend only on
 * those two properties, since the constraint type is fixed.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
class DynAttrNotNull(
    override val messageTemplate: String = "{javax.validation.constraints.NotNull.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {
    override val constraintType: ConstraintType = ConstraintType.NOT_NULL

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DynAttrNotNull) return false

        if (messageTemplate != other.messageTemplate) return false
        if (severity != other.severity) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messageTemplate.hashCode()
        // Combines the same two fields that equals compares, multiplying by 31, so equal instances
        // always get the same hash.
        result = 31 * result + severity.hashCode()
        return result
    }

    override fun toString(): String {
        return "DynAttrNotNull(messageTemplate=$messageTemplate, severity=$severity)"
    }
}
