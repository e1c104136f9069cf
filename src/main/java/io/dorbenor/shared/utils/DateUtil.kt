/*
 * Converts dates to and from strings in a German day-first format and an English year-first
 * format. toDate tries each format in turn and falls back to a numeric unix timestamp. format
 * chooses the format by language, while toString always yields the German form.
 */
package io.dorbenor.shared.utils

import com.soywiz.klock.Date
import com.soywiz.klock.DateException
import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import com.soywiz.klock.format
import com.soywiz.klock.parse

import io.dorbenor.core.shared.enums.Language

object DateUtil {

    private val englishFormat = DateFormat("yyyy-MM-dd")
    private val germanFormat = DateFormat("dd.MM.yyyy")

    /**
     * Example: "05.03.2021" matches the first format and "2021-03-05" the second; digits alone go
     * to fromUnix, and "abc" returns null.
     */
    fun toDate(value: String): Date? {
        try {
            return germanFormat.parse(value).utc.date
        } catch (ex: DateException) {
            // not in this format, try the next one
        }

        try {
            return englishFormat.parse(value).utc.date
        } catch (ex: DateException) {
            // not in this format, try the next one
        }

        // Only NumberFormatException is caught here; the two DateExceptions above only move on to
        // the next attempt.
        return try {
            val timeStamp = DateTime.fromUnix(value.toLong())
            timeStamp.date
        } catch (ex: NumberFormatException) {
            null
        }
    }

    fun format(value: Date, locale: Language): String {

        // Only ENGLISH gets the year-first format; every other language falls through to the
        // German one.
        if (locale == Language.ENGLISH) {
            return englishFormat.format(value)
        }

        return germanFormat.format(value)
    }

    fun toString(value: Date): String {
        // Day and month are padded and the year is not. Example: 5 March 2021 gives "05.03.2021".
        return value.day.to2LetterNumber() + "." + value.month1.to2LetterNumber() + "." + value.year
    }

    fun Int.to2LetterNumber(): String {
        return this.toString().padStart(2, '0')
    }

    /**
     * Without the JvmName, this function and the member extension above would compile to the same
     * JVM signature.
     */
    @JvmName("to2LetterNumberOf")
    fun to2LetterNumber(value: Int): String = value.to2LetterNumber()

}
