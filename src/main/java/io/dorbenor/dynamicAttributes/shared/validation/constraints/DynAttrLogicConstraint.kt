/*
 * Serializable constraint of type LOGIC that holds one statement. It reports that statement
 * through HasStatements as a one-element set, which is built lazily the first time it is read.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

import io.dorbenor.shared.domain.HasStatements
import kotlinx.serialization.Serializable

@Serializable
data class DynAttrLogicConstraint(
    val statement: String,
    override val messageTemplate: String = "{javax.validation.constraints.logic.message}",
    override val severity: ConstraintSeverity = ConstraintSeverity.Error,
) : DynamicAttributeConstraint(), HasStatements {
    override val constraintType = ConstraintType.LOGIC
    override val statements: Set<String> by lazy { setOf(statement) }
}
