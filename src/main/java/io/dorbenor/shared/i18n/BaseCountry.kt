/*
 * Declares a country's code and its postal-code pattern as strings.
 */
package io.dorbenor.shared.i18n

interface BaseCountry {
    val countryCode: String
    val zipCodePattern: String
}
