/*
 * Serializable history event recording that a composed attribute value was added to an entity. The
 * klock DateTime and the ComposedAttribute are encoded through the custom serializers named in
 * their annotations, and the event type is fixed to ADD_ATTRIBUTE.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import kotlinx.serialization.Serializable

/**
 * automationId has a default value, so callers may leave it out when constructing the event, and
 * kotlinx decoding accepts input that lacks it.
 */
@Serializable
data class AddAttributeHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class) override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    @Serializable(with = ComposedAttributeSerializer::class) val newValue: ComposedAttribute,
) : HistoryEvent() {
    // Serialized, but not part of equals/hashCode/toString
    override val type: HistoryEventType = HistoryEventType.ADD_ATTRIBUTE
}
