/*
 * Request pairing a query-criteria list, each element encoded by QueryCriterionSerializer, with
 * one composed attribute of changes, and supplying MultiOperationBase's documentQuery.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation.edit

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.multiObjectOperation.MultiOperationBase
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import io.dorbenor.shared.serialization.serializer.query.QueryCriterionSerializer
import io.dorbenor.shared.storage.query.QueryCriterion
import kotlinx.serialization.Serializable

@Serializable
data class MultiEditRequest(
    override val documentQuery: List<@Serializable(with = QueryCriterionSerializer::class) QueryCriterion>,
    @Serializable(with = ComposedAttributeSerializer::class)
    val changes: BaseComposedAttribute
) : MultiOperationBase
