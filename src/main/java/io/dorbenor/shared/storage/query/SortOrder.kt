package io.dorbenor.shared.storage.query

import io.dorbenor.shared.serialization.serializer.query.SortOrderDTOSerializer

import kotlinx.serialization.Serializable

/**
 * Serialized with the custom SortOrderDTOSerializer, not a generated one.
 */
@Serializable(with = SortOrderDTOSerializer::class)
interface SortOrder {
    val baseAttribute: EntityField
    val nullsFirst: Boolean // nulls could be put first or last in the selection
    val isDescending: Boolean
}
