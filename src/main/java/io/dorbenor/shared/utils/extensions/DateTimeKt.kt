/*
 * Comparison helpers for klock dates; DateTime values are compared by unix milliseconds, and Date
 * values by the DateTime at the start of their day.
 */
package io.dorbenor.shared.utils.extensions

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.Year

/**
 * Returns false when either side is null, and ignores the time of day.
 */
fun DateTime?.isSameDay(anotherDateTime: DateTime?): Boolean {
    return this != null && anotherDateTime != null && this.date == anotherDateTime.date
}
infix fun DateTime.isAfter(other: DateTime): Boolean = this.unixMillisLong > other.unixMillisLong
infix fun DateTime.isBefore(other: DateTime): Boolean = other isAfter this
infix fun DateTime.isBeforeOrEquals(other: DateTime): Boolean = other isAfterOrEquals this
infix fun DateTime.isAfterOrEquals(other: DateTime): Boolean = this.unixMillisLong >= other.unixMillisLong
operator fun Date.plus(years: Int): Date = Date(Year(year + years), month, day)

/**
 * Both ends are exclusive here, while the Date overload below includes both ends.
 */
fun DateTime.isBetween(from: DateTime, to: DateTime): Boolean = this.isAfter(from) && this.isBefore(to)

fun Date.isBetween(from: DateTime, to: DateTime): Boolean =
    (this.dateTimeDayStart isAfterOrEquals from) && (this.dateTimeDayStart isBeforeOrEquals to)

/**
 * Counts the same calendar day as equal: for 5 March against 5 March 15:00, the day start is not
 * after 15:00, but it matches that day's start, so the result is true.
 */
infix fun Date.isEqualOrAfter(dateTime: DateTime) = this.dateTimeDayStart isAfter dateTime || this.dateTimeDayStart == dateTime.date.dateTimeDayStart
infix fun DateTime.isEqualOrAfter(dateTime: DateTime) = this isAfter dateTime || this == dateTime

/**
 * Uses the same day-start rule, so a date on the same day as the dateTime counts as equal.
 */
infix fun Date.isEqualOrBefore(dateTime: DateTime) = this.dateTimeDayStart isBefore dateTime || this.dateTimeDayStart == dateTime.date.dateTimeDayStart
infix fun DateTime.isEqualOrBefore(dateTime: DateTime) = this isBefore dateTime || this == dateTime
