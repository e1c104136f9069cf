/*
 * Lookup tables for short date codes: single-letter duration units map to unit names, with "m"
 * meaning minutes, and three-letter weekday abbreviations map to numbers counting from Sunday as
 * 0.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

object DateConstants {
    val DURATION_UNITS: Map<String, String> = mapOf(
        "y" to "years",
        "d" to "days",
        "w" to "weeks",
        "m" to "minutes",
        "s" to "seconds",
        "h" to "hours"
    )
    val WEEKDAYS: Map<String, Int> = mapOf(
        "sun" to 0,
        "mon" to 1,
        "tue" to 2,
        "wed" to 3,
        "thu" to 4,
        "fri" to 5,
        "sat" to 6,
    )
}
