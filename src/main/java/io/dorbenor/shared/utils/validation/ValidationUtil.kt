/*
 * Wraps shared constraint patterns as lazily built regexes and offers boolean checks for URLs,
 * emails, contact numbers and country-specific zip codes, each requiring the whole text to match.
 */
package io.dorbenor.shared.utils.validation

import io.dorbenor.core.shared.validation.constraints.Email
import io.dorbenor.core.shared.validation.constraints.PhoneNumber
import io.dorbenor.core.shared.validation.constraints.URL
import io.dorbenor.shared.i18n.SupportedCountries

object ValidationUtil {
    val URL_WITH_PROTOCOL_REGEX: Regex by lazy { URL.PATTERN_OR_EMPTY }
    val URL_WITHOUT_PROTOCOL_REGEX: Regex by lazy { URL.DOMAIN_OR_EMPTY }
    val EMAIL_REGEX: Regex by lazy { Email.PATTERN_OR_EMPTY }
    val CONTACT_NUMBER_REGEX: Regex by lazy { PhoneNumber.PATTERN_OR_EMPTY }

    /**
     * A text passes if it fully matches either the pattern with a protocol or the domain-only
     * pattern, tried in that order.
     */
    fun isValidURL(text: String): Boolean =
        text.matches(URL_WITH_PROTOCOL_REGEX) || text.matches(URL_WITHOUT_PROTOCOL_REGEX)

    fun isValidEmail(text: String): Boolean = text.matches(EMAIL_REGEX)

    fun isValidContactNumber(text: String): Boolean = text.matches(CONTACT_NUMBER_REGEX)

    /**
     * Builds a fresh Regex from the country's zip pattern on every call.
     */
    fun isValidZipCode(countryCode: String, zipCode: String): Boolean =
        SupportedCountries[countryCode].country.zipCodePattern.toRegex().matches(zipCode)
}
