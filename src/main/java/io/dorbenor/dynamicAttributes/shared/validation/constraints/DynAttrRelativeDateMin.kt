/*
 * Holds a lower limit as a count with a unit string, plus a message template and severity, and
 * always reports the RELATIVE_DATE_MIN type. Equality and hashing cover exactly the four
 * constructor values.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
class DynAttrRelativeDateMin(
    val min: Int,
    val unit: String,
    override val messageTemplate: String = "{com.dorbenor.core.shared.validation.constraints.RelativeDateMin.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {

    override val constraintType: ConstraintType = ConstraintType.RELATIVE_DATE_MIN

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another instance of this class can match, and the fixed constraint type needs no
        // check because every instance shares it.
        if (other !is DynAttrRelativeDateMin) return false
        return this.min == other.min &&
                this.unit == other.unit &&
                this.messageTemplate == other.messageTemplate &&
                this.severity == other.severity
    }

    override fun hashCode(): Int {
        // Starts from min, then for each field multiplies by 31 and adds its hash, so min 2 gives
        // 62 plus the unit's hash.
        var result = this.min
        result = 31 * result + this.unit.hashCode()
        result = 31 * result + this.messageTemplate.hashCode()
        result = 31 * result + this.severity.hashCode()
        return result
    }

    override fun toString(): String {
        return "DynAttrRelativeDateMin(min=$min, unit=$unit, messageTemplate=$messageTemplate, severity=$severity)"
    }
}
