/*
 * Serializable constraint that pairs a CompareOperator with the statement to compare against. It
 * reports that one statement through HasStatements as a one-element set, which is built lazily on
 * first access.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import io.dorbenor.shared.domain.HasStatements
import io.dorbenor.shared.domain.isStatementOrVariable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DynAttrLogicCompare(
    val operator: CompareOperator,
    val compareToStatement: String,
    override val messageTemplate: String = "{javax.validation.constraints.logicCompare.{{attributeValueType}}.{{operator}}.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error,
) : DynamicAttributeConstraint(), HasStatements {
    override val constraintType: ConstraintType = ConstraintType.LOGIC_COMPARE

    @Transient
    val compareToIsStatement: Boolean = compareToStatement.isStatementOrVariable()

    override val statements: Set<String> by lazy { setOf(compareToStatement) }
}
