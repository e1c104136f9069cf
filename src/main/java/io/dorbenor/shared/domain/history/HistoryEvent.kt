/*
 * Common base for history events: each subclass supplies these fields, and encoding goes through
 * one polymorphic serializer for the whole sealed hierarchy.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.serializer.history.HistoryPolymorphicSerializer

import kotlinx.serialization.Serializable

@Serializable(with = HistoryPolymorphicSerializer::class)
sealed class HistoryEvent {
    abstract val id: String
    abstract val created: DateTime
    abstract val relatedEntityType: String
    abstract val relatedEntityId: String
    abstract val sourceUserId: String
    abstract val names: NameContainer
    /**
     * Nullable, unlike every other field here.
     */
    abstract val automationId: String?
    abstract val type: HistoryEventType
}
