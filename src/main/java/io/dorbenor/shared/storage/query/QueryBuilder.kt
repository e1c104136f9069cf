/*
 * Base for queries that holds paging limit and offset, a sort order that starts as id order, and a
 * list of criteria copies without duplicates; subclasses supply filter.
 */
package io.dorbenor.shared.storage.query

import io.dorbenor.shared.domain.HasId

abstract class QueryBuilder<T : HasId> : Query<T> {
    var limit: Int? = null
    var offset = 0
    open val criteria = mutableListOf<QueryCriterion>()
    var sortOrder = defaultSortOrder

    open fun addCriteria(criteria: Collection<QueryCriterion>): Query<T> {
        if (criteria.isNotEmpty()) {
            addCopiedCriteria(criteria)
        }

        return this
    }

    fun addCopiedCriteria(criteria: Collection<QueryCriterion>) {
        // copies are checked against the list as it grows, so duplicates in the input are added once
        for (criterion in criteria) {
            // Membership uses QueryCriterion.equals, which ignores id, so an input equal to a
            // stored criterion in field, operator, value and optional is skipped.
            if (criterion !in this.criteria) {
                this.criteria.add(QueryCriterion(criterion))
            }
        }
    }

    override fun addCriteria(vararg criteria: QueryCriterion): Query<T> = when {
        criteria.isEmpty() -> this
        else -> addCriteria(criteria.toList())
    }

    val defaultSortOrder get() = SortOrderDTO.idSortOrderList
}
