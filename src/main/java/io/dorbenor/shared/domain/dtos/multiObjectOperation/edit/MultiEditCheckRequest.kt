/*
 * Carries the query criteria that pick out the documents for a multi-edit check, and satisfies
 * MultiOperationBase through its overridden documentQuery.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation.edit

import io.dorbenor.shared.domain.dtos.multiObjectOperation.MultiOperationBase
import io.dorbenor.shared.serialization.serializer.query.QueryCriterionSerializer
import io.dorbenor.shared.storage.query.QueryCriterion
import kotlinx.serialization.Serializable

/**
 * The annotation on the list's element type makes kotlinx.serialization encode and decode each
 * QueryCriterion entry with QueryCriterionSerializer.
 */
@Serializable
data class MultiEditCheckRequest(
    override val documentQuery: List<@Serializable(QueryCriterionSerializer::class) QueryCriterion>
) : MultiOperationBase
