/*
 * Holds a lower limit as a count with a unit string, plus a message template and severity, and
 * always reports the RELATIVE_DATE_MAX type. Equality and hashing cover exactly the four
 * constructor values.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
class DynAttrRelativeDateMax(
    val max: Int,
    val unit: String,
    override val messageTemplate: String = "{com.dorbenor.core.shared.validation.constraints.RelativeDateMax.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {

    override val constraintType: ConstraintType = ConstraintType.RELATIVE_DATE_MAX

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another instance of this class can match, and the fixed constraint type needs no
        // check because every instance shares it.
        if (other !is DynAttrRelativeDateMax) return false
        return this.max == other.max &&
                this.unit == other.unit &&
                this.messageTemplate == other.messageTemplate &&
                this.severity == other.severity
    }

    override fun hashCode(): Int {
        // Starts from max, then for each field multiplies by 31 and adds its hash, so max 3 gives
        // 93 plus the unit's hash.
        var result = this.max
        result = 31 * result + this.unit.hashCode()
        result = 31 * result + this.messageTemplate.hashCode()
        result = 31 * result + this.severity.hashCode()
        return result
    }

    override fun toString(): String {
        return "DynAttrRelativeDateMax(max=$max, unit=$unit, messageTemplate=$messageTemplate, severity=$severity)"
    }
}
