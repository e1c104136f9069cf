/*
 * Shifts DateTimes by a named unit and formats dates as localized strings. Day and month are
 * zero-padded to two digits and placed month-first for English and day-first for every other
 * language. They are then joined with a separator looked up by key through LanguageUtil. The
 * DateTime overload of formatDate drops the year and uses the localized month name when the date
 * falls in the same year as the reference date.
 */
package io.dorbenor.shared.utils

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeSpan

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.i18n.LanguageUtil

import java.util.Locale

object SharedCalendarUtils {

    /**
     * Matching on the unit ignores case, so "Days" adds value days; any other unit, including
     * months, throws IllegalArgumentException.
     */
    fun addValue(dateTime: DateTime, value: Int, unit: String): DateTime {
        return when (unit.lowercase(Locale.ROOT)) {
            "years" -> dateTime.plus(DateTimeSpan(years = value))
            "weeks" -> dateTime.plus(DateTimeSpan(weeks = value))
            "days" -> dateTime.plus(DateTimeSpan(days = value))
            "hours" -> dateTime.plus(DateTimeSpan(hours = value))
            "minutes" -> dateTime.plus(DateTimeSpan(minutes = value))
            "seconds" -> dateTime.plus(DateTimeSpan(seconds = value))
            else -> throw IllegalArgumentException("unit $unit not known")
        }
    }

    fun format(date: Date, language: Language): String {
        // Days below 10 get a leading zero, so 5 becomes "05".
        val formattedDay = if (date.day < 10) "0${date.day}" else date.day.toString()

        return toLocaleFormatWithYear(date.year, date.month1, formattedDay, language)
    }

    /**
     * The year is appended after the day and month, and it is not padded.
     */
    private fun toLocaleFormatWithYear(year: Int, month: Int, formattedDay: String, language: Language): String {
        val formattedYear = year.toString()
        val formattedMonth = if (month < 10) "0$month" else month.toString()

        return formatDate(
            valuesToBeJoined = getLocaleSpecificOrderedDayMonthList(formattedMonth, formattedDay, language).apply { add(formattedYear) },
            language,
            separatorKey = "com.dorbenor.i18n.date.separator.complete_date"
        )
    }

    fun toLocaleFormatWithoutYear(month: Int, formattedDay: String, language: Language): String {
        // Month is 1-based and the lookup index is 0-based, so month 3 requests index 2.
        val formattedMonth = LanguageUtil.getLocalizedMonth(language, month - 1)

        return formatDate(
            valuesToBeJoined = getLocaleSpecificOrderedDayMonthList(formattedMonth, formattedDay, language),
            language,
            separatorKey = "com.dorbenor.i18n.date.separator.only_day_month"
        )
    }

    /**
     * Returns a mutable list so callers can append the year.
     */
    private fun getLocaleSpecificOrderedDayMonthList(formattedMonth: String, formattedDay: String, language: Language): MutableList<String> {
        return if (language == Language.ENGLISH) {
            mutableListOf(formattedMonth, formattedDay)
        } else {
            mutableListOf(formattedDay, formattedMonth)
        }
    }

    private fun formatDate(valuesToBeJoined: List<String>, language: Language, separatorKey: String): String {
        val separator = LanguageUtil.getLocalizedValue(language = language, key = separatorKey)
        return valuesToBeJoined.joinToString(separator)
    }

    /**
     * Only the year is compared with today, so any date in the current year is shown without a
     * year, even if it is in the past or future.
     */
    fun formatDate(dateTime: DateTime, today: DateTime, language: Language): String {
        val day = dateTime.dayOfMonth
        val month = dateTime.month.index1
        val year = dateTime.year.year

        val formattedDay = if (day < 10) "0$day" else day.toString()
        val currentYear = today.year.year
        return when (currentYear) {
            year -> toLocaleFormatWithoutYear(month, formattedDay, language)
            else -> toLocaleFormatWithYear(year, month, formattedDay, language)
        }
    }
}
