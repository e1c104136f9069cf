/*
 * Serializable validation constraint that limits an attribute value by optional begin and end
 * bounds, flags which bounds are statements or variables, and derives its range mode from which
 * bound is missing.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import io.dorbenor.shared.domain.HasStatements
import io.dorbenor.shared.domain.isStatementOrVariable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DynAttrLogicRange(
    val beginStatement: String?,
    val endStatement: String?,
    val inverted: Boolean,
    override val messageTemplate: String = "{javax.validation.constraints.logicRange.{{attributeValueType}}.{{mode}}.{{inverted}}.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error
) : DynamicAttributeConstraint(), HasStatements {
    override val constraintType = ConstraintType.LOGIC_RANGE

    /**
     * Not serialized; recomputed from beginStatement whenever an instance is built or decoded.
     */
    @Transient
    val beginIsStatement: Boolean = beginStatement.isStatementOrVariable()

    @Transient
    val endIsStatement: Boolean = endStatement.isStatementOrVariable()

    @Transient
    override val statements: Set<String> by lazy {
        buildSet {
            beginStatement?.let { add(it) }
            endStatement?.let { add(it) }
        }
    }

    val mode
        get() = when {
            beginStatement == null -> RangeConstraintMode.MAX
            endStatement == null -> RangeConstraintMode.MIN
            else -> RangeConstraintMode.BOTH
        }
}
