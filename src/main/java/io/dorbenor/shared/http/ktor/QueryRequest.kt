/*
 * Holds the serializable body that KtorReadApi POSTs to query endpoints, with a custom serializer
 * for each criterion and each sort order element.
 */
package io.dorbenor.shared.http.ktor

import io.dorbenor.shared.serialization.serializer.query.QueryCriterionSerializer
import io.dorbenor.shared.serialization.serializer.query.SortOrderDTOSerializer
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.SortOrder
import kotlinx.serialization.Serializable

/**
 * A null start, limit or sortOrder means the value was not given, as in getByIds; onlyIds defaults
 * to false and only listIds sets it to true.
 */
@Serializable
public data class QueryRequest(
        val start: Int?,
        val limit: Int?,
        val criteria: List<@Serializable(with = QueryCriterionSerializer::class) QueryCriterion>,
        val sortOrder: List<@Serializable(with = SortOrderDTOSerializer::class) SortOrder>?,
        val onlyIds: Boolean = false
)
