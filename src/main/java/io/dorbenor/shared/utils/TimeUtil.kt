/*
 * Converts between hour:minute strings and klock Time values. Hours outside 0–23 and minutes
 * outside 0–59 are rejected with IllegalArgumentException in both directions.
 */
package io.dorbenor.shared.utils

import com.soywiz.klock.Time

object TimeUtil {

    fun parseTimeString(timeString: String): Time {
        // Only the first two parts are read, so "10:30:45" parses as 10:30.
        val parts = timeString.split(Regex(":")).toTypedArray()
        if (parts.size < 2) {
            throw IllegalArgumentException("Time string does have less than two ':' - separated parts: $timeString")
        }
        val hours: Int
        val minutes: Int
        try {
            hours = parts[0].toInt()
            minutes = parts[1].toInt()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException("Split parts from time string '$timeString' are not transformable to integer value.")
        }
        if (!isValid(hours, minutes)) {
            throw IllegalArgumentException("Time value with hours '$hours' and minutes '$minutes' is not valid!")
        }
        return Time(hours, minutes)
    }

    fun toTimeString(time: Time): String {
        if (!isValid(time.hour, time.minute)) {
            throw IllegalArgumentException("Time is invalid '$time'!")
        }
        // The result is the first five characters of the Time's own string form.
        return time.toString().substring(0, 5)
    }

    /**
     * Both conversions share this check, so 24:00 and 12:60 both fail.
     */
    fun isValid(hour: Int, minute: Int): Boolean = (hour in 0..23) && (minute in 0..59)
}
