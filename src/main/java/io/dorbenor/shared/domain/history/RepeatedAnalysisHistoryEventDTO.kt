/*
 * Records a repeated analysis as a serializable history event, carrying the shared event metadata
 * that HistoryEvent requires plus the composed attribute before and after. Custom serializers
 * handle the timestamp and both attribute values, and the event type is fixed in the class body.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer

import kotlinx.serialization.Serializable

/**
 * Equality and hashing compare every constructor property, including both attribute values.
 * automationId defaults to null, so callers without an automation can leave it out.
 */
@Serializable
data class RepeatedAnalysisHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class) override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    @Serializable(with = ComposedAttributeSerializer::class) val oldValue: ComposedAttribute,
    @Serializable(with = ComposedAttributeSerializer::class) val newValue: ComposedAttribute
) : HistoryEvent() {
    // Serialized, but kept out of equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.REPEATED_ANALYSIS
}
