/*
 * Contract for multi-document operations that select their documents by a list of query criteria.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation

import io.dorbenor.shared.storage.query.QueryCriterion

interface MultiOperationBase {
    val documentQuery: List<QueryCriterion>
}
