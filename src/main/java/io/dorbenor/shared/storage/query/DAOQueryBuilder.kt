/*
 * Query builder whose filter passes the collected offset, limit, criteria and sort order unchanged
 * to the DAO's doFilter.
 */
package io.dorbenor.shared.storage.query

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.HasId
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.storage.DAO

class DAOQueryBuilder<T: HasId>(val dao: DAO<T>) : QueryBuilder<T>() {
    override fun filter(): Operation<PagingList<T>> {
        return dao.doFilter(offset, limit, criteria, sortOrder)
    }
}
