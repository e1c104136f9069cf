package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DateConstants

object RelativeDateUtil {
  /**
   * Parses a relative date string (e.g., `"-2w"` or `"+2D"`) and returns it as a pair of the preceding number and the
   * time unit mapped in [DateConstants.DURATION_UNITS].
   * If the string isn't a valid relative date string or no time unit can be found in it, an
   * [IllegalArgumentException] is thrown
   */
  fun parseRelativeDate(relativeDate: String): Pair<Int, String> {
    val relativeDateRegex = "^[+-]?[\\d]*([Dd](ays?)?|[Ww](eeks?)?)$".toRegex()
    // Whitespace, dots, commas and semicolons are stripped and the string is lowercased before
    // matching, so "+2 D." is checked as "+2d".
    val relativeDateNormalized = relativeDate.replace("[\\s\\.,;]".toRegex(), "").lowercase()
    return if (relativeDateRegex.matches(relativeDateNormalized)) {
      // Only single-character keys of DURATION_UNITS can match, and the first such character in
      // the string wins.
      val timeUnitAbbreviation = relativeDateNormalized.find {
        DateConstants.DURATION_UNITS.keys.contains(it.toString())
      }?.toString()
      val timeUnit = DateConstants.DURATION_UNITS[timeUnitAbbreviation]
      // Everything before that character is the amount. For example, "-2w" gives "-2" and so -2.
      // An input with no digits, such as "w", reaches "".toInt() and throws NumberFormatException.
      val amount = relativeDateNormalized.take(timeUnitAbbreviation?.let { relativeDateNormalized.indexOf(it) } ?: relativeDateNormalized.length).toInt()
      if (timeUnit == null) throw IllegalArgumentException("Could not parse relative date from string: $relativeDateNormalized") else amount to timeUnit
    } else {
      throw IllegalArgumentException("Could not parse relative date from string: $relativeDateNormalized")
    }
  }
}
