package io.dorbenor.shared.i18n

import kotlinx.serialization.Serializable

/**
 * The countries an address can be in, by ISO country code; REST stands for any other country and
 * takes any zip code.
 */
@Serializable
enum class SupportedCountries(val country: BaseCountry) {
    GERMANY(Country("DE", "\\d{5}")),
    UK(Country("GB", "[A-Za-z]{1,2}\\d[A-Za-z\\d]? ?\\d[A-Za-z]{2}")),
    AUSTRIA(Country("AT", "\\d{4}")),
    SWEDEN(Country("SE", "\\d{3} ?\\d{2}")),
    SWITZERLAND(Country("CH", "\\d{4}")),
    US(Country("US", "\\d{5}(-\\d{4})?")),
    BE(Country("BE", "\\d{4}")),
    NL(Country("NL", "\\d{4} ?[A-Za-z]{2}")),
    IT(Country("IT", "\\d{5}")),
    LU(Country("LU", "\\d{4}")),
    JAPAN(Country("JP", "\\d{3}-?\\d{4}")),
    SPAIN(Country("ES", "\\d{5}")),
    REST(Country("XX", ".*"));

    val i18nKey: String
        get() = "com.dorbenor.i18n.country.${name.lowercase()}"

    companion object {
        /**
         * A code that no country has gives REST.
         */
        operator fun get(countryCode: String): SupportedCountries =
            values().firstOrNull { it.country.countryCode.equals(countryCode, ignoreCase = true) } ?: REST
    }
}

private class Country(override val countryCode: String, override val zipCodePattern: String) : BaseCountry
