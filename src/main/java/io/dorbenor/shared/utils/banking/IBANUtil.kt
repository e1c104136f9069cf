package io.dorbenor.shared.utils.banking

object IBANUtil {

    private val ibanFormat = Regex("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")

    /**
     * An IBAN as ISO 13616 writes it, without spaces: country code, two check digits and the
     * account part, whose mod-97 check (ISO 7064) gives 1. With validCountries given, the country
     * code must be one of them.
     */
    fun isValid(iban: String, validCountries: Set<String> = emptySet()): Boolean {
        if (!ibanFormat.matches(iban)) return false
        if (validCountries.isNotEmpty() && iban.substring(0, 2) !in validCountries) return false
        // the first four characters move to the end; each letter counts as two digits, A = 10
        val rearranged = iban.substring(4) + iban.substring(0, 4)
        var remainder = 0
        for (char in rearranged) {
            val value = if (char.isDigit()) char - '0' else char - 'A' + 10
            remainder = if (value < 10) (remainder * 10 + value) % 97 else (remainder * 100 + value) % 97
        }
        return remainder == 1
    }
}
