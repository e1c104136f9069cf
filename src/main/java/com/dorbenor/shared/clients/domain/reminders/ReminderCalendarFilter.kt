package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.extensions.end
import com.dorbenor.shared.clients.extensions.startTime
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toSLDate
import java.util.Date

/**
 * The days picked in the task calendar: reminders that start from the beginning of [date] to the
 * end of [endDate] match.
 */
data class ReminderCalendarFilter(val date: Date, val endDate: Date) {

    val startTime: Date
        get() = date.startTime()

    val endTime: Date
        get() = endDate.toDateTime().end().toSLDate()
}
