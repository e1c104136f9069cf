/*
 * Records one attribute edit as a serializable history event, holding the attribute's value before
 * and after the change alongside the common event fields it overrides from HistoryEvent.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer

import kotlinx.serialization.Serializable

/**
 * The per-field serializers encode the creation time and both attribute values, and automationId
 * may be absent from decoded input because it defaults to null.
 */
@Serializable
data class EditAttributeHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    @Serializable(with = ComposedAttributeSerializer::class)
    val oldValue: ComposedAttribute,
    @Serializable(with = ComposedAttributeSerializer::class)
    val newValue: ComposedAttribute,
) : HistoryEvent() {
    // Declared in the body so it is serialized but left out of equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.EDIT_ATTRIBUTE
}
