/*
 * Reports a multi-edit check result: the ids of documents lacking permission, an optional set of
 * common fields, and how many documents the edit would affect.
 */
package io.dorbenor.shared.domain.dtos.multiObjectOperation.edit

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import kotlinx.serialization.Serializable

/**
 * Because of the defaults, input without commonFields or affectedDocumentCount still decodes,
 * yielding null and 0; commonFields is written through ComposedAttributeSerializer.
 */
@Serializable
data class MultiEditCheckResponse(
    val missingPermissionDocumentIds: List<String>,
    @Serializable(with = ComposedAttributeSerializer::class)
    val commonFields: BaseComposedAttribute? = null,
    val affectedDocumentCount: Int = 0
)
