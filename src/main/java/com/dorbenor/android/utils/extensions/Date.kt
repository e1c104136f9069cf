/*
 * Formats dates for display relative to now and derives a reminder time. Both formatters choose a
 * layout using DateUtil checks. Today and yesterday get a localised word plus a short part, and
 * other dates in the current year get weekday, day and month. Dates in other years get a full
 * numeric date, written day-first when the default language is German.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.formatIssueDate(): String {
        // Build date String
        val formattedDate: String?

        val dateFormatWithSameYear = SimpleDateFormat("E, dd. MMM", Locale.getDefault())
        val dateFormatShowYear = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateFormatShowYearGerman = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)

        val nowDate = Date()
        val showShortYear = DateUtil.isSameYear(this, nowDate)

        if (showShortYear) {
            formattedDate = when {
                DateUtil.isToday(this) -> {
                    // For a date today this gives the today title, a comma, then the day and
                    // abbreviated month.
                    ResourceHelper.get(R.string.period_today_title) + ", " +
                            SimpleDateFormat("dd. MMM", Locale.getDefault()).format(this)
                }
                DateUtil.isYesterday(this) -> {
                    ResourceHelper.get(R.string.period_yesterday_title) + ", " +
                            SimpleDateFormat("dd. MMM", Locale.getDefault()).format(this)
                }
                else -> dateFormatWithSameYear.format(this)
            }
        } else {
            formattedDate =
                if (Locale.getDefault().isO3Language == "deu")
                    dateFormatShowYearGerman.format(this)
                else
                    dateFormatShowYear.format(this)
        }
        return formattedDate!!
    }

/**
 * A null date gives null. Otherwise the result is the same calendar day at 06:00:00.000 in the
 * default time zone.
 */
val Date?.reminderTime: Date?
    get() {
        val calendar = Calendar.getInstance()
        if (this == null) {
            return null
        }
        calendar.time = this

        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 6)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        return calendar.time
    }

fun Date.formatUploadDate(): String {
        // Build date String
        val formattedDate: String?

        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateFormatWithSameYear = SimpleDateFormat("E, dd. MMM, HH:mm", Locale.getDefault())
        val dateFormatShowYear = SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault())
        val dateFormatShowYearGerman = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.GERMAN)

        val nowDate = Date()
        val showShortYear = DateUtil.isSameYear(this, nowDate)

        // Follows the same decision tree as formatIssueDate. Here today and yesterday show the
        // HH:mm time instead of day and month, and the other layouts append the time.
        formattedDate = if (showShortYear) {
            when {
                DateUtil.isToday(this) -> {
                    ResourceHelper.get(R.string.period_today_title) + ", " + timeFormat.format(this)
                }
                DateUtil.isYesterday(this) -> {
                    ResourceHelper.get(R.string.period_yesterday_title) + ", " + timeFormat.format(this)
                }
                else -> dateFormatWithSameYear.format(this)
            }
        } else {
            if (Locale.getDefault().isO3Language == "deu")
                dateFormatShowYearGerman.format(this)
            else
                dateFormatShowYear.format(this)
        }

        return formattedDate!!
    }
