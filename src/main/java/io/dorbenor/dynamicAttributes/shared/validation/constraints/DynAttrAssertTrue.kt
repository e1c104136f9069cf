/*
 * Serializable constraint descriptor of type ASSERT_TRUE, also marked static; its message template
 * and severity default to a bundled message key and Error.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
data class DynAttrAssertTrue(
    override val messageTemplate: String = "{javax.validation.constraints.AssertTrue.dynattrtmp.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error,
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {
    override val constraintType: ConstraintType = ConstraintType.ASSERT_TRUE
}
