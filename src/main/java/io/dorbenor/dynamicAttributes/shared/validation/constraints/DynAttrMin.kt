/*
 * Serializable minimum constraint for a dynamic attribute, holding a whole-number bound, an
 * optional fraction, a message template and a severity.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
public data class DynAttrMin(
    val min: Long,
    val decimal: Double = 0.0,
    override val messageTemplate: String = "{javax.validation.constraints.Min.dynattrtmp.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(),StaticDynAttrConstraint {

    override val constraintType: ConstraintType = ConstraintType.MIN

    /**
     * Adds both parts into a Double, so min 3 with decimal 0.5 gives 3.5.
     */
    val decimalMin
        get() = min + decimal
}
