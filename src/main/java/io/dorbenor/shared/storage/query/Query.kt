/*
 * Chains criteria onto a query, then filter runs it asynchronously and yields one page of results.
 */
package io.dorbenor.shared.storage.query

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.HasId
import io.dorbenor.shared.http.PagingList

interface Query<T : HasId> {
    fun addCriteria(vararg criteria: QueryCriterion): Query<T>

    fun filter(): Operation<PagingList<T>>
}
