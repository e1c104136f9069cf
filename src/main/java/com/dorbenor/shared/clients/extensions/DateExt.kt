/*
 * Converts between klock DateTime and Date, java.util.Date and Realm's RealmInstant, using epoch
 * milliseconds as the common form, so any precision below a millisecond is dropped. KlockDate
 * values pass through java.util.Date at their day start, and RealmInstant reaches KlockDate the
 * same way. start and end read a DateTime at local wall-clock time and take its day bounds, which
 * startTime, endTime and startDate then convert.
 */
package com.dorbenor.shared.clients.extensions

import com.soywiz.klock.DateTime
import com.soywiz.klock.Date as KlockDate
import io.realm.kotlin.types.RealmInstant
import java.util.Date
import kotlin.math.absoluteValue

fun DateTime.toRealmInstant(): RealmInstant {
    // Splits milliseconds into whole seconds and the remaining nanoseconds: 1500 ms gives 1 s and
    // 500_000_000 ns.
    val secondsRemainder = (unixMillisLong / 1000)
    val nanoSecondsRemainder = (unixMillisLong % 1000 * 1000000)

    return RealmInstant.from(secondsRemainder, nanoSecondsRemainder.toInt())
}

fun KlockDate.toRealmInstant(): RealmInstant {
    return this.toSLDate().toRealmInstant()
}

fun RealmInstant.toDate(): KlockDate {
    return this.toSLDate().toDate()
}

fun RealmInstant.toDateTime(): DateTime {
    // Integer division drops sub-millisecond nanoseconds: 2 s plus 999_999 ns gives 2000 ms.
    val epochMilliseconds = epochSeconds * 1000 + nanosecondsOfSecond / 1_000_000
    return DateTime.fromUnix(epochMilliseconds)
}

fun Date.toRealmInstant(): RealmInstant {
    val secondsRemainder = (time / 1000)
    val nanoSecondsRemainder = (time % 1000 * 1000000)

    return RealmInstant.from(secondsRemainder, nanoSecondsRemainder.toInt())
}

fun RealmInstant.toSLDate(): Date {
    val epochMilliseconds = epochSeconds * 1000 + nanosecondsOfSecond / 1_000_000
    return Date(epochMilliseconds)
}

fun KlockDate.toQueryFormat(): String {
    return format("yyyy-MM-dd@HH:mm:ss")
}

fun DateTime.toSLDate(): Date {
    return Date(unixMillisLong)
}

/**
 * Stores the date as its day-start instant, the form Date.toDate maps back to the same date.
 */
fun KlockDate.toSLDate(): Date {
    return this.dateTimeDayStart.toSLDate()
}

fun Date.toDateTime(): DateTime {
    return DateTime(time)
}

fun Date.toDate(): KlockDate {
    // A UTC day start, as KlockDate.toSLDate stores a date, is read in UTC; any other time is
    // read from the end of the local day.
    val dateTime = this.toDateTime()
    return if (dateTime == dateTime.date.dateTimeDayStart) dateTime.date else dateTime.end().date
}

fun RealmInstant.startTime(): RealmInstant {
    return toDateTime().startTime()
}

fun DateTime.start(): DateTime {
    return this.local.local.startOfDay
}

fun DateTime.end(): DateTime {
    return this.local.local.endOfDay
}

fun DateTime.startTime(): RealmInstant {
    return this.start().toRealmInstant()
}

fun DateTime.endTime(): RealmInstant {
    return this.end().toRealmInstant()
}

fun DateTime.startDate(): Date {
    return this.start().toSLDate()
}

fun Date.startTime(): Date {
    return this.toDateTime().startDate()
}

/**
 * Truncates the day count before taking its absolute value, so two times 36 hours apart give 1 in
 * either order.
 */
fun DateTime.diffInDays(other: DateTime) = (this - other).let { it.days.toInt().absoluteValue }

/*
 * Plain-argument forms of startTime and endTime. Each has its own JVM name, since it has the JVM
 * signature of its extension twin.
 */

@JvmName("startTimeOf")
fun startTime(dateTime: DateTime): RealmInstant = dateTime.startTime()

@JvmName("endTimeOf")
fun endTime(dateTime: DateTime): RealmInstant = dateTime.endTime()

@JvmName("queryFormatOf")
fun toQueryFormat(date: KlockDate): String = date.toQueryFormat()
