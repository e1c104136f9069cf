/*
 * Read-only contract for fetching DTOs either by a list of ids or as a filtered, sorted page, each
 * call returning an Operation that yields a PagingList.
 */
package io.dorbenor.shared.http.apiCalls

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrder

interface ReadApi<T : BaseDTO> {
    fun getByIds(idList: List<String>): Operation<PagingList<T>>
    /**
     * With no arguments this requests start 0 and limit 20, with no criteria and no sort order.
     */
    fun list(
        start: Int = 0,
        limit: Int = 20,
        criteria: List<QueryCriterion> = emptyList(),
        sortOrder: List<SortOrder> = emptyList()
    ): Operation<PagingList<T>>
}
