/*
 * Serializable constraint that holds the allowed string values, optional display details keyed by
 * value, a default message key and a severity, with its type fixed to VALID_VALUES.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
data class DynAttrValidValues @Suppress("Deprecation") constructor(
    val validValues: List<String> = emptyList(),
    override val messageTemplate: String = "{com.dorbenor.core.shared.validation.ValidValues.dynattrtmp.message}",
    val displayDetails: Map<String, ValidValueDisplayDetail> = emptyMap(),
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(),
    StaticDynAttrConstraint {
    override val constraintType: ConstraintType = ConstraintType.VALID_VALUES
}
