/*
 * Keeps only dynamic attribute constraints that implement HasStatements, so it can serve as a
 * filter over a constraint collection.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.HasStatements

object HasStatementsFilter : (DynamicAttributeConstraint) -> Boolean {
    override fun invoke(constraint: DynamicAttributeConstraint): Boolean {
        return constraint is HasStatements
    }
}
