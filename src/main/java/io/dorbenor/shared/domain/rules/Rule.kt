/*
 * Models a rule as a list of query criteria and checks it on every construction, rejecting an
 * empty list or any criterion whose operator is forbidden.
 */
package io.dorbenor.shared.domain.rules

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.query.QueryCriterionSerializer
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.storage.query.QueryCriterion
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class Rule(val conditions: List<@Serializable(QueryCriterionSerializer::class) QueryCriterion>) {
    /**
     * Set on each construction and left out of serialization; as a body property it is ignored by
     * equals and hashCode, and copy gives a new id.
     */
    @Transient
    val id = MyObjectId.get().toString()

    init {
        check(conditions.isNotEmpty()) { "rule without conditions is not allowed" }
        // check throws IllegalStateException, so both failures surface as that type.
        check(conditions.none { it.operator in FORBIDDEN_OPERATORS }) { "forbidden operator used. Operators $FORBIDDEN_OPERATORS are not allowed" }
    }

    companion object {
        val FORBIDDEN_OPERATORS = setOf(Operator.FUZZY)
    }
}
