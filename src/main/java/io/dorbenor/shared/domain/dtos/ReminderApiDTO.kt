/*
 * Holds one reminder as a serializable record, with both klock dates encoded and decoded through
 * DateSerializer.
 */
package io.dorbenor.shared.domain.dtos

import com.soywiz.klock.Date
import io.dorbenor.shared.serialization.DateSerializer
import kotlinx.serialization.Serializable

/**
 * Only description, documentId and startDate lack defaults, so decoding requires them; the other
 * fields fall back to null or false when absent.
 */
@Serializable
data class ReminderApiDTO(
    var description: String,
    var documentId: String?,
    @Serializable(with = DateSerializer::class)
    var startDate: Date,
    var detailedDescription: String? = null,
    var done: Boolean = false,
    @Serializable(with = DateSerializer::class)
    var endDate: Date? = null,
    var location: String? = null,
    var calendarEventIds: Map<String, String>? = null,
    var assignees: List<String>? = null,

) : BaseDTO()
