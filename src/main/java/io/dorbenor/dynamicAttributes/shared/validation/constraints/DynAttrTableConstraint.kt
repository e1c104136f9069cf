/*
 * Defines a serializable table constraint that pairs a row key and operator with a nested
 * constraint and up to two comparison operands, and collects the statements those parts reference.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import io.dorbenor.shared.domain.HasStatements
import io.dorbenor.shared.domain.isStatementOrVariable
import io.dorbenor.shared.serialization.serializer.attributes.DynamicAttributeConstraintSerializer
import kotlinx.serialization.Serializable

/**
 * The nested constraint is encoded with DynamicAttributeConstraintSerializer, and the default
 * messageTemplate embeds an {{operator}} placeholder.
 */
@Serializable
data class DynAttrTableConstraint(
    val rowKey: String,
    @Serializable(with = DynamicAttributeConstraintSerializer::class)
    val constraint: DynamicAttributeConstraint,
    val compareTo1: String?,
    val compareTo2: String?,
    val operator: TableConstraintOperator,
    override val messageTemplate: String = "{javax.validation.constraints.table.{{operator}}.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error,
) : DynamicAttributeConstraint(), HasStatements {
    override val constraintType = ConstraintType.TABLE

    /**
     * Built once on first access; being a set, it merges duplicates between the nested constraint
     * and the operands.
     */
    override val statements: Set<String> by lazy {
        buildSet {
            if (constraint is HasStatements) {
                addAll(constraint.statements)
            }
            // A null operand, or one failing isStatementOrVariable, is left out.
            if (compareTo1 != null && compareTo1.isStatementOrVariable()) {
                add(compareTo1)
            }
            if (compareTo2 != null && compareTo2.isStatementOrVariable()) {
                add(compareTo2)
            }
        }
    }
}
