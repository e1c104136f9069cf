/*
 * Describes a serializable automation action, typed to DocumentApiDTO, that sets one composed
 * attribute value, given in change.
 */
package io.dorbenor.shared.domain.automations.actions

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import kotlinx.serialization.Serializable

/**
 * The change field is encoded and decoded through ComposedAttributeSerializer rather than a
 * generated serializer.
 */
@Serializable
data class DocumentSetAttribute(
    @Serializable(with = ComposedAttributeSerializer::class)
    val change: BaseComposedAttribute
) : AutomationAction<DocumentApiDTO>
