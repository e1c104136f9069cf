/*
 * A serializable assert-false constraint holding only a message template and a severity. Its
 * equality is value-based over those two fields, and its type is fixed to ASSERT_FALSE.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import kotlinx.serialization.Serializable

@Serializable
class DynAttrAssertFalse(
    override val messageTemplate: String = "{javax.validation.constraints.AssertFalse.dynattrtmp.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(), StaticDynAttrConstraint {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DynAttrAssertFalse) return false

        if (messageTemplate != other.messageTemplate) return false
        if (severity != other.severity) return false

        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal constraints get equal hashes.
     */
    override fun hashCode(): Int {
        var result = messageTemplate.hashCode()
        result = 31 * result + severity.hashCode()
        return result
    }

    override fun toString(): String {
        return "DynAttrAssertFalse(messageTemplate=$messageTemplate, severity=$severity)"
    }

    /**
     * Declared in the body, so it takes no part in equals, hashCode or toString.
     */
    override val constraintType: ConstraintType = ConstraintType.ASSERT_FALSE
}
