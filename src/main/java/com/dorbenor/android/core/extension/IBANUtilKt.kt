@file:JvmName("IBANUtilKt")

package com.dorbenor.android.core.extension

import java.util.Locale
import java.util.regex.Pattern

/**
 * Converts an IBAN string to its plain format by removing spaces; if any spaces were found,
 * the result is also converted to uppercase.
 * @return The plain IBAN string.
 */
fun String.toPlainIBAN(): String {
    var normalIBAN = this
    // Regex pattern to match spaces
    val ibanPattern = Pattern.compile(" ")
    // Create a new matcher with the pattern
    val matcher = ibanPattern.matcher(normalIBAN)
    // If the pattern is found, remove spaces and convert to uppercase
    if (matcher.find()) {
        // Only input that contains a space is uppercased: "de89 3704" gives "DE893704", but
        // "de893704" is returned unchanged.
        normalIBAN = matcher.replaceAll("")
        normalIBAN = normalIBAN.uppercase(Locale.getDefault())
    }
    // Return the plain form of the IBAN
    return normalIBAN
}
