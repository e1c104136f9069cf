/*
 * Serializable currency enum pairing each ISO code with a symbol, lowercase alias words and an
 * amount-format regex. Companion maps are filled once, when the class initialises.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

/**
 * ISO Currency Code
 */
@Serializable
enum class Currency(
    var currencyCode: String?,
    val currencySymbol: String?,
    val attributes: List<String>,
    val currencyFormat: String?
) {
    /**
     * The EURO and ZLOTY pattern takes dot-grouped thousands and comma decimals, e.g. "-1.234,56".
     */
    EURO("EUR", "€", listOf("eur", "euro", "€"), "^-?\\d{1,3}(?:\\.\\d{3})*(?:,\\d+)?\$"),
    DOLLAR("USD", "$", listOf("$", "usd", "us-dollar"), "-?[0-9]{1,13}(\\.[0-9]*)?"),
    CH_FRANKEN("CHF", "Fr.", listOf("chf", "sfr"), "-?[0-9]{1,13}(\\.[0-9]*)?"),
    POUND("GBP", "£", listOf("pound", "gbp", "\u00A3"), "-?[0-9]{1,13}(\\.[0-9]*)?"),
    YEN("JPY", "\u00A5", listOf("yen", "\u00A5", "\u5186", "jpy"), "-?[0-9]{1,13}"),
    ZLOTY("PLN", "zł", listOf("zloty", "złoty", "zł", "pln"), "^-?\\d{1,3}(?:\\.\\d{3})*(?:,\\d+)?\$"),
    OTHER(null, null, listOf(), null);

    companion object {
        private val lookup = mutableMapOf<String, Currency>()
        private val lookupByCurrencyCode = mutableMapOf<String?, Currency>()
        private val lookupByCurrencyFormat = mutableMapOf<String?, Currency>()

        init {
            for (c in values()) {
                c.attributes.forEach {
                    lookup.put(it, c)
                }
                lookupByCurrencyCode[c.currencyCode] = c
                // Same keys overwrite, so the shared dollar-style pattern ends up mapped to POUND
                // and the null key to OTHER.
                lookupByCurrencyFormat[c.currencyFormat] = c
            }
        }

        /**
         * Exact, case-sensitive code match: "USD" gives DOLLAR, "usd" gives null.
         */
        fun getByCurrencyCode(attribute: String): Currency? {
            return lookupByCurrencyCode[attribute]
        }
    }
}
