/*
 * Provides date arithmetic, period boundaries, locale-dependent formatting and parsing, and klock
 * conversions as extensions on java.util.Date. The DateUtil object exposes the same operations
 * with the date passed as an argument. The arithmetic helpers build a fresh Calendar from
 * Calendar.getInstance(), so results follow the default time zone, and they return new Dates.
 * Formatters use German patterns when the default ISO3 language is "deu" and year-first patterns
 * otherwise. The humanize and human-format helpers use DateDiff against the current time to decide
 * how much to show.
 */
package com.dorbenor.android.core.extension

import android.text.format.DateUtils
import com.dorbenor.shared.clients.extensions.log
import com.soywiz.klock.jvm.toDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.soywiz.klock.Date as KlockDate

fun Date.dayBefore(): Date {
    return beforeDays(1)
}

fun Date.beforeDays(days: Int): Date {
    return afterDays(days * -1)
}

fun Date.dayAfter(): Date {
    return afterDays(1)
}

/**
 * Adding to DAY_OF_MONTH carries into month and year and keeps the time of day, so one day after
 * the last of January is the first of February. Negative days step backwards.
 */
fun Date.afterDays(days: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.DAY_OF_MONTH, days)
    return cal.time
}

/**
 * Calendar.add clamps the day when the target month is shorter, so one year after February 29
 * gives February 28. yearsAfter computes the same result.
 */
fun Date.afterYears(years: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.YEAR, years)
    return cal.time
}

fun Date.yearsAfter(number: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.YEAR, number)
    return cal.time
}

/**
 * Steps back one month first and then sets day 1, keeping the time of day.
 */
fun Date.lastMonthStartDate(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.MONTH, -1)
    cal.set(Calendar.DAY_OF_MONTH, 1)
    return cal.time
}

/**
 * The maximum is read after the month shift. From the 31st of March the shift clamps into
 * February, so the result is February's last day, 28 or 29.
 */
fun Date.lastMonthEndDate(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.MONTH, -1)
    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
    return cal.time
}

fun Date.lastYearStartDate(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.YEAR, -1)
    cal.set(Calendar.MONTH, Calendar.JANUARY)
    cal.set(Calendar.DAY_OF_MONTH, 1)
    return cal.time
}

/**
 * DECEMBER is set before the maximum is read, so the maximum is 31. The time of day is kept.
 */
fun Date.lastYearEndDate(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.YEAR, -1)
    cal.set(Calendar.MONTH, Calendar.DECEMBER)
    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
    return cal.time
}

/**
 * With Monday as the first day, setting DAY_OF_WEEK moves to the Monday of a Monday-to-Sunday
 * week, so a Sunday maps back six days. Subtracting seven then gives the previous Monday.
 */
fun Date.lastWeekStartDate(): Date {
    val cal = Calendar.getInstance()
    cal.firstDayOfWeek = Calendar.MONDAY
    cal.time = this
    cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
    cal.add(Calendar.DATE, -7)
    return cal.time
}

/**
 * Monday of the current week minus one day is the Sunday that ends the previous week, at the
 * input's time of day.
 */
fun Date.lastWeekEndDate(): Date {
    val cal = Calendar.getInstance()
    cal.firstDayOfWeek = Calendar.MONDAY
    cal.time = this
    cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
    cal.add(Calendar.DATE, -1)
    return cal.time
}

fun Date.weekStart(): Date {
    val cal = Calendar.getInstance()
    cal.firstDayOfWeek = Calendar.MONDAY
    cal.time = this
    cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
    return cal.time
}

fun Date.monthStart(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.DAY_OF_MONTH, 1)
    return cal.time
}

/**
 * Uses the same Monday anchor as weekStart, then moves one week forward.
 */
fun Date.nextWeekStartDate(): Date {
    val cal = Calendar.getInstance()
    cal.firstDayOfWeek = Calendar.MONDAY
    cal.time = this
    cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
    cal.add(Calendar.WEEK_OF_YEAR, 1)
    return cal.time
}

fun Date.nextMonthStartDate(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.MONTH, 1)
    cal.set(Calendar.DAY_OF_MONTH, 1)
    return cal.time
}

fun Date.nextYearStartDate(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.YEAR, 1)
    cal.set(Calendar.MONTH, Calendar.JANUARY)
    cal.set(Calendar.DAY_OF_MONTH, 1)
    return cal.time
}

/**
 * HOUR is the 12-hour field, so AM_PM must also be set to AM for the result to be 00:00:00.000
 * rather than noon.
 */
fun Date.startTime(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    cal.set(Calendar.AM_PM, Calendar.AM)
    return cal.time
}

/**
 * HOUR 11 with PM gives 23:59:59.999, the last millisecond of the day in the default time zone.
 */
fun Date.endTime(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR, 11)
    cal.set(Calendar.MINUTE, 59)
    cal.set(Calendar.SECOND, 59)
    cal.set(Calendar.MILLISECOND, 999)
    cal.set(Calendar.AM_PM, Calendar.PM)
    return cal.time
}

fun Date.format(): String {
    return getStandardDateFormat().format(this)
}

fun Date.formatTime(): String {
    return getStandardTimeFormat().format(this)
}

/**
 * Empty text returns null without parsing. Parse failures are logged and also give null. The
 * formatter is lenient by default, so out-of-range fields roll over instead of failing.
 */
fun String.toDate(): Date? {
    try {
        if (this.isNotEmpty()) {
            return getStandardDateFormat().parse(this)
        }
    } catch (e: Exception) {
        e.log()
    }
    return null
}

fun Date.isToday(): Boolean {
    return DateUtils.isToday(this.time)
}

/** returns true if this date is equal or after the given date */
fun Date.isAhead(other: Date) = this == other || this.after(other)

/**
 * Moves back a day of year before comparing both year and day of year, so the first day of a year
 * still matches the last day of the previous year.
 */
fun Date.isYesterday(): Boolean {
    val yesterday = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -1)
    }
    val cal = Calendar.getInstance().apply {
        this.time = this@isYesterday
    }
    return yesterday[Calendar.YEAR] == cal[Calendar.YEAR] && yesterday[Calendar.DAY_OF_YEAR] == cal[Calendar.DAY_OF_YEAR]
}

/**
 * Compares the standard formatted strings, so the time of day is ignored and days are taken in the
 * default time zone.
 */
fun Date.isSameDay(date: Date): Boolean {
    return format() == date.format()
}

fun Date.isSameYear(date: Date): Boolean {
    return year() == date.year()
}

/**
 * Uses DateDiff from now to this date. A different calendar year gives the full standard date, and
 * a different month or week gives dd/MM. Any other different day gives the first two letters of
 * the locale's short weekday name, and the same day gives the full date. Fields are compared, not
 * elapsed time, so a date in last December counts as another year even when it is one day ago.
 */
fun Date.humanize(): String {
    val diff = DateDiff.calculate(Date(), this)
    if (diff.years != 0) {
        return format()
    }
    if (diff.months != 0 || diff.weeks != 0) {
        return SimpleDateFormat("dd/MM").format(this)
    }
    return if (diff.days != 0) {
        val formated = SimpleDateFormat("EE").format(this)
        formated.take(2)
    } else {
        format()
    }
}

/**
 * Dates in the current calendar year show the weekday, day and short month with no year. Other
 * dates show the weekday with the full date in German or year-first order.
 */
fun Date.toHumanFormat(): String {
    val formatEn = SimpleDateFormat("EEE, dd. MMM", Locale.getDefault())
    val formatDe = if (Locale.getDefault().isO3Language == "deu") {
        SimpleDateFormat("EEE, dd.MM.yyyy", Locale.getDefault())
    } else {
        SimpleDateFormat("EEE, yyyy-MM-dd", Locale.getDefault())
    }

    return if (DateDiff.calculate(Date(), this).years == 0) {
        formatEn.format(this)
    } else {
        formatDe.format(this)
    }
}

fun Date.toHumanFormatFull(): String {
    val formatDe = if (Locale.getDefault().isO3Language == "deu") {
        SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault())
    } else {
        SimpleDateFormat("EEEE, yyyy-MM-dd", Locale.getDefault())
    }
    return formatDe.format(this)
}

fun Date.dayOfMonth(): Int {
    val cal = Calendar.getInstance()
    cal.time = this
    return cal.get(Calendar.DAY_OF_MONTH)
}

fun Date.year(): Int {
    val cal = Calendar.getInstance()
    cal.time = this
    return cal.get(Calendar.YEAR)
}

/**
 * Returns Calendar.MONTH, which is zero-based: January is 0.
 */
fun Date.monthOfYear(): Int {
    val cal = Calendar.getInstance()
    cal.time = this
    return cal.get(Calendar.MONTH)
}

/**
 * Only a German default language switches to dd.MM.yyyy, and every other locale gets yyyy-MM-dd. A
 * new instance per call means no SimpleDateFormat is shared between threads.
 */
fun getStandardDateFormat(): SimpleDateFormat {
    return if (Locale.getDefault().isO3Language == "deu") {
        SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)
    } else {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }
}

/**
 * Returns only the pattern text, with the same date order as getStandardDateFormat plus a 24-hour
 * time.
 */
fun getStandardDateTimeFormatString(): String {
    return if (Locale.getDefault().isO3Language == "deu") {
        "dd.MM.yyyy - HH:mm"
    } else {
        "yyyy-MM-dd - HH:mm"
    }
}

/**
 * Follows the same year rule as toHumanFormat, with a 24-hour time appended.
 */
fun Date.toFullHumanFormat(): String {
    val formatEn = SimpleDateFormat("EEE, dd. MMM, HH:mm", Locale.getDefault())
    val formatDe = if (Locale.getDefault().isO3Language == "deu") {
        SimpleDateFormat("EEE, dd.MM.yyyy, HH:mm", Locale.getDefault())
    } else {
        SimpleDateFormat("EEE, yyyy-MM-dd, HH:mm", Locale.getDefault())
    }

    return if (DateDiff.calculate(Date(), this).years == 0) {
        formatEn.format(this)
    } else {
        formatDe.format(this)
    }
}

fun getStandardTimeFormat(): SimpleDateFormat {
    return SimpleDateFormat("HH:mm", Locale.getDefault())
}

fun KlockDate.toJavaDate(): Date = dateTimeDayStart.toDate()

// Calendar months are zero-based, klock months start at 1
fun Date.toKlockDate() = KlockDate(year(), monthOfYear() + 1, dayOfMonth())

fun Date.getLastSyncedDateFormat(): String {
    return if (Locale.getDefault().isO3Language == "deu") {
        SimpleDateFormat("d. MMM", Locale.GERMAN).format(this)
    } else {
        SimpleDateFormat("MMM d", Locale.getDefault()).format(this)
    }
}

/**
 * German gets a 24-hour time. Other locales get a 12-hour time with an AM/PM marker, such as 02:05
 * PM.
 */
fun Date.getLastSyncedTimeFormat(): String {
    return if (Locale.getDefault().isO3Language == "deu") {
        SimpleDateFormat("HH:mm", Locale.GERMAN).format(this)
    } else {
        SimpleDateFormat("hh:mm a", Locale.getDefault()).format(this)
    }
}

/**
 * The same functions for callers that pass the date as an argument.
 */
object DateUtil {
    fun dayBefore(date: Date) = date.dayBefore()
    fun dayAfter(date: Date) = date.dayAfter()
    fun afterDays(date: Date, days: Int) = date.afterDays(days)
    fun afterYears(date: Date, years: Int) = date.afterYears(years)
    fun yearsAfter(date: Date, number: Int) = date.yearsAfter(number)
    fun lastMonthStartDate(date: Date) = date.lastMonthStartDate()
    fun lastMonthEndDate(date: Date) = date.lastMonthEndDate()
    fun lastYearStartDate(date: Date) = date.lastYearStartDate()
    fun lastYearEndDate(date: Date) = date.lastYearEndDate()
    fun lastWeekStartDate(date: Date) = date.lastWeekStartDate()
    fun lastWeekEndDate(date: Date) = date.lastWeekEndDate()
    fun weekStart(date: Date) = date.weekStart()
    fun monthStart(date: Date) = date.monthStart()
    fun nextWeekStartDate(date: Date) = date.nextWeekStartDate()
    fun nextMonthStartDate(date: Date) = date.nextMonthStartDate()
    fun nextYearStartDate(date: Date) = date.nextYearStartDate()
    fun startTime(date: Date) = date.startTime()
    fun endTime(date: Date) = date.endTime()
    @JvmStatic
    fun format(date: Date) = date.format()
    fun formatTime(date: Date) = date.formatTime()
    fun toDate(text: String) = text.toDate()
    fun isToday(date: Date) = date.isToday()
    fun isAhead(date: Date, other: Date) = date.isAhead(other)
    fun isYesterday(date: Date) = date.isYesterday()
    fun isSameDay(date: Date, other: Date) = date.isSameDay(other)
    fun isSameYear(date: Date, other: Date) = date.isSameYear(other)
    fun humanize(date: Date) = date.humanize()
    fun toHumanFormat(date: Date) = date.toHumanFormat()
    fun toHumanFormatFull(date: Date) = date.toHumanFormatFull()
    fun toFullHumanFormat(date: Date) = date.toFullHumanFormat()
    /**
     * The fully qualified name is needed because an unqualified call here would resolve to this
     * member itself.
     */
    fun getStandardDateTimeFormatString() = com.dorbenor.android.core.extension.getStandardDateTimeFormatString()
    fun toJavaDate(date: KlockDate) = date.toJavaDate()
    fun toKlockDate(date: Date) = date.toKlockDate()
    fun getLastSyncedDateFormat(date: Date) = date.getLastSyncedDateFormat()
    fun getLastSyncedTimeFormat(date: Date) = date.getLastSyncedTimeFormat()
}
