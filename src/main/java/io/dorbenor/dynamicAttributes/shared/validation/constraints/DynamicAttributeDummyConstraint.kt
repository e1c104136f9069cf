/*
 * Fallback constraint of UNKNOWN type with a generic default message. It is not a data class, so
 * it overrides equals and hashCode itself.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

/**
 * Placeholder constraint. Equality considers only the message template and the constraint type.
 */
@Serializable
class DynamicAttributeDummyConstraint(
    override val messageTemplate: String = "validation error",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {

    override val constraintType: ConstraintType = ConstraintType.UNKNOWN

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is DynamicAttributeDummyConstraint -> false
            messageTemplate != other.messageTemplate -> false
            constraintType != other.constraintType -> false
            else -> true
        }
    }

    /**
     * Severity is left out here just as in equals, so instances that differ only in severity hash
     * alike and count as one in sets and map keys.
     */
    override fun hashCode(): Int {
        var result = messageTemplate.hashCode()
        result = 31 * result + constraintType.hashCode()
        return result
    }

}
