/*
 * Holds one history event of type FIRST_ANALYSIS: the fields every HistoryEvent carries plus a
 * composed attribute in newValue. The created timestamp and newValue go through custom
 * serializers, and type is fixed rather than passed in.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer

import kotlinx.serialization.Serializable

/**
 * Since automationId defaults to null, decoding accepts input that lacks that key.
 */
@Serializable
data class FirstAnalysisHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    @Serializable(with = ComposedAttributeSerializer::class)
    val newValue: ComposedAttribute
) : HistoryEvent() {
    // Kept outside the constructor so it takes no part in equals, hashCode and toString
    override val type: HistoryEventType = HistoryEventType.FIRST_ANALYSIS
}
