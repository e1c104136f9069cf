/*
 * Serializable maximum constraint for a dynamic attribute, holding a whole-number bound, an
 * optional fraction, a message template and a severity.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
public data class DynAttrMax(
    val max: Long,
    val decimal: Double = 0.0,
    override val messageTemplate: String = "{javax.validation.constraints.Max.dynattrtmp.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(),StaticDynAttrConstraint {

    override val constraintType: ConstraintType = ConstraintType.MAX

    /**
     * Adds both parts into a Double, so max 5 with decimal 0.25 gives 5.25.
     */
    val decimalMax
        get() = max + decimal
}
