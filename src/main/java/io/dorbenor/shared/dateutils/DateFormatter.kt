package io.dorbenor.shared.dateutils

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import com.soywiz.klock.KlockLocale
import com.soywiz.klock.format
import com.soywiz.klock.locale.german
import com.soywiz.klock.locale.japanese
import com.soywiz.klock.locale.spanish
import com.soywiz.klock.locale.swedish
import io.dorbenor.core.shared.enums.Language
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DateConstants
import io.dorbenor.shared.utils.DateUtil
import io.dorbenor.shared.utils.SharedCalendarUtils

/**
 * Formats a date for `formatDate <date> "<pattern>"`: the date is `$now` (also `$now.date`,
 * `$now.time`), optionally moved by an offset such as `+2d` or `-3h` (minutes without a unit), or
 * a date that DateUtil.toDate reads. The pattern is a klock pattern, e.g. "dd.MM.yyyy" or
 * "d. MMMM yyyy", with month and day names in the given language.
 */
object DateFormatter {

    private val nowExpression = Regex("""\${'$'}now(?:\.date|\.time)?(?:([+-])(\d+)([a-z]?))?""")

    fun format(date: String, pattern: String, language: Language): String {
        val dateTime = nowExpression.matchEntire(date.trim())?.let { match ->
            val (operator, amount, unit) = match.destructured
            if (operator.isEmpty()) {
                DateTime.now()
            } else {
                val unitName = DateConstants.DURATION_UNITS[unit.ifEmpty { "m" }]
                    ?: throw IllegalArgumentException("unit $unit not known")
                SharedCalendarUtils.addValue(DateTime.now(), (operator + amount).toInt(), unitName)
            }
        } ?: DateUtil.toDate(date.trim())?.dateTimeDayStart
            ?: throw IllegalArgumentException("Could not resolve the date $date")
        return DateFormat(pattern).withLocale(language.klockLocale).format(dateTime)
    }

    private val Language.klockLocale: KlockLocale
        get() = when (this) {
            Language.GERMAN -> KlockLocale.german
            Language.ENGLISH -> KlockLocale.english
            Language.JAPANESE -> KlockLocale.japanese
            Language.SPANISH -> KlockLocale.spanish
            Language.SWEDISH -> KlockLocale.swedish
        }
}
