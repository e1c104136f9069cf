/*
 * Recovers dates whose year has five or more digits by parsing a copy with a four-digit year and
 * letting the caller restore the full year.
 */
package io.dorbenor.shared.serialization

import kotlin.text.Regex

internal object TooManyDigitYearDateFixer {
    private val fiveDigitYearRegex = Regex("^([0-9]{5,})-")

    /**
     * Returns null when the text does not start with such a year; an exception from parser on the
     * shortened text propagates to the caller.
     */
    fun <DateType> fix(date: String, parser: (String) -> DateType, fixer: (String, DateType) -> DateType): DateType? =
        fiveDigitYearRegex.find(date)?.takeIf { it.groups.size > 1 }?.groups?.get(1)?.value
            ?.let { tooManyDigits ->
                fixer(
                    tooManyDigits,
                    parser(date.replaceFirst(tooManyDigits, tooManyDigits.substring(0, 4)))
                )
            }
}
