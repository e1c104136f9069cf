/*
 * Matches constraints that implement HasStatements, so callers can pick out those whose statements
 * need preparing.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.HasStatements

object IsStatementHolderPredicate : (DynamicAttributeConstraint) -> Boolean {
    override fun invoke(it: DynamicAttributeConstraint) = it is HasStatements
}
