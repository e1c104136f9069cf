/*
 * Records the removal of an attribute from an entity as a history event, keeping the removed
 * attribute in oldValue; kotlinx.serialization encodes it, with custom serializers for the
 * timestamp and the composed attribute.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import kotlinx.serialization.Serializable

/**
 * Every instance needs an oldValue, since it has no default, while automationId may be left out
 * and is then null.
 */
@Serializable
data class RemoveAttributeHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class) override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,

    @Serializable(with = ComposedAttributeSerializer::class)
    val oldValue: ComposedAttribute
) : HistoryEvent() {
    // Serialized, but not part of equals/hashCode/toString
    override val type: HistoryEventType = HistoryEventType.REMOVE_ATTRIBUTE
}
