/*
 * Compares two dates calendar field by calendar field, so the humanize and human-format helpers
 * can judge how far a date lies from now.
 */
package com.dorbenor.android.core.extension

import java.util.Calendar
import java.util.Date

/**
 * calculates the difference between two dates and returns a
 * [DateDiff] object
 */
internal class DateDiff {
    var years: Int = 0
    var months: Int = 0
    var weeks: Int = 0
    var days: Int = 0

    companion object {
        /**
         * Each field is the plain difference of that Calendar field in the default time zone, not
         * elapsed time, so values can be negative: from the last day of a year to the next day
         * gives years 1, months -11 and days -30.
         */
        fun calculate(from: Date, to: Date): DateDiff {
            val cal1 = Calendar.getInstance()
            cal1.time = from
            val cal2 = Calendar.getInstance()
            cal2.time = to
            val ret = DateDiff()
            ret.years = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR)
            ret.months = cal2.get(Calendar.MONTH) - cal1.get(Calendar.MONTH)
            ret.weeks = cal2.get(Calendar.WEEK_OF_YEAR) - cal1.get(Calendar.WEEK_OF_YEAR)
            ret.days = cal2.get(Calendar.DAY_OF_MONTH) - cal1.get(Calendar.DAY_OF_MONTH)
            return ret
        }
    }

}
