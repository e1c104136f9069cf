/*
 * Request body holding only a list of query criteria for MultiOperationBase; each list element is
 * encoded through QueryCriterionSerializer, since the annotation sits on the type argument.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation.edit

import io.dorbenor.shared.domain.dtos.multiObjectOperation.MultiOperationBase
import io.dorbenor.shared.serialization.serializer.query.QueryCriterionSerializer
import io.dorbenor.shared.storage.query.QueryCriterion
import kotlinx.serialization.Serializable

@Serializable
data class MultiEditGatherTagRequest(
    override val documentQuery: List<@Serializable(with = QueryCriterionSerializer::class) QueryCriterion>
) : MultiOperationBase
