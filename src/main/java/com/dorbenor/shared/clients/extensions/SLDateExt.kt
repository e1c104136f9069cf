/*
 * Formats dates for display and checks whether a date is today. On German-language devices, dates
 * are day-first with dots and times use a 24-hour clock. Other locales get year-month-day order
 * and 12-hour AM/PM times.
 */
package com.dorbenor.shared.clients.extensions

import android.text.format.DateUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.isToday() = DateUtils.isToday(this.time)

fun Date.sectionDateFormat() = SimpleDateFormat(
    "MMMM yyyy"
, Locale.getDefault()).format(this)

/**
 * "deu" matches German in any country; each call builds a new SimpleDateFormat.
 */
fun Date.standardDateFormat() = if (Locale.getDefault().isO3Language == "deu")
            SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(this)
        else
            SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault()).format(this)

fun Date.getDocCreationFormat() = if (Locale.getDefault().isO3Language == "deu")
            SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN).format(this)
        else
            SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(this)
