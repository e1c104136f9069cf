/*
 * Carries one upload event in the shared history model as a serializable data class that fills in
 * the common HistoryEvent fields, adds an upload source and always reports the UPLOADED type.
 */
package io.dorbenor.shared.domain.history

import com.soywiz.klock.DateTime

import io.dorbenor.shared.serialization.DateTimeSerializer

import kotlinx.serialization.Serializable

/**
 * The created timestamp goes through DateTimeSerializer, and automationId defaults to null, so
 * callers may leave it out while source must always be supplied.
 */
@Serializable
data class UploadedHistoryEventDTO(
    override val id: String,
    @Serializable(with = DateTimeSerializer::class)
    override val created: DateTime,
    override val relatedEntityType: String,
    override val relatedEntityId: String,
    override val sourceUserId: String,
    override val names: NameContainer,
    override val automationId: String? = null,
    val source: String
): HistoryEvent() {
    // Serialized, but not part of equals/hashCode/toString
    override val type: HistoryEventType = HistoryEventType.UPLOADED
}
