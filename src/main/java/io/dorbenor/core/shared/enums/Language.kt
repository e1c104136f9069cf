/*
 * Serializable languages, each with a tag; lookup by an unknown tag falls back to German.
 */
package io.dorbenor.core.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class Language(val langTag: String) {
    GERMAN("de"),
    ENGLISH("en"),
    JAPANESE("ja"),
    SPANISH("es"),
    SWEDISH("sv");

    companion object {
        val DEFAULT_LANGUAGE = GERMAN

        /**
         * Exact, case-sensitive match, so "DE" or "fr" yields GERMAN.
         */
        fun fromLanguageCode(languageCode: String): Language =
            values().firstOrNull { language ->
                language.langTag == languageCode
            } ?: DEFAULT_LANGUAGE
    }
}
