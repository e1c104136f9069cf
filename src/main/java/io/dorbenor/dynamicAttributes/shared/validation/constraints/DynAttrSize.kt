/*
 * Describes a size constraint for dynamic attributes as a serializable value object whose
 * equality, hash and text form cover its bounds, message template and severity.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

/**
 * An omitted max defaults to min, so DynAttrSize(3) means min 3 and max 3.
 */
@Serializable
class DynAttrSize(
    val min: Int,
    val max: Int = min,
    override val messageTemplate: String = "{javax.validation.constraints.Size.dynattrtmp.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error,
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {
    /**
     * Fixed for every instance, so equals and hashCode leave it out.
     */
    override val constraintType: ConstraintType = ConstraintType.SIZE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DynAttrSize) return false

        if (min != other.min) return false
        if (max != other.max) return false
        if (messageTemplate != other.messageTemplate) return false
        if (severity != other.severity) return false

        return true
    }

    /**
     * Folds in the same four fields that equals compares, with multiplier 31, so equal instances
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = min
        result = 31 * result + max
        result = 31 * result + messageTemplate.hashCode()
        result = 31 * result + severity.hashCode()
        return result
    }

    override fun toString(): String {
        return "DynAttrSize(min=$min, max=$max, messageTemplate=$messageTemplate, severity=$severity)"
    }

    companion object
}
