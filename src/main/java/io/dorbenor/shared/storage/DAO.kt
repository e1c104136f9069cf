package io.dorbenor.shared.storage

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.HasId
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.storage.query.EntityObjectField
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrder

/**
 * Storage operations for entities identified through HasId, each returning an asynchronous
 * Operation.
 */
interface DAO<Type: HasId> {
    fun put(entity: Type): Operation<Type>

    fun get(id: String): Operation<Type?>

    fun deleteById(id: String): Operation<Boolean>

    /**
     * Null offset, limit or criteria are passed through as they are. sortOrder is never null.
     */
    fun doFilter(offset: Int?, limit: Int?, criteria: List<QueryCriterion>?, sortOrder: List<SortOrder>): Operation<PagingList<Type>>

    /**
     * An empty list gives an empty list without a query, as an IN criterion takes no empty list.
     */
    fun getAll(ids: List<String>) : Operation<out List<Type>> =
        if (ids.isEmpty()) Operation.just(PagingList<Type>())
        else doFilter(null, null, listOf(QueryCriterion.isIn(EntityObjectField.ID, ids)), listOf())
}
