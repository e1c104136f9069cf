/*
 * Helpers that narrow a language to a supported one and read months and texts from I18NHelper's
 * per-language tables.
 */
package io.dorbenor.shared.i18n

import io.dorbenor.core.shared.enums.Language

object LanguageUtil {

    private val SUPPORTED_LANGUAGES = setOf(Language.GERMAN, Language.ENGLISH)

    /**
     * Any language outside German and English falls back to English.
     */
    fun getSupportedLanguage(language: Language): Language {
        return if (SUPPORTED_LANGUAGES.contains(language)) {
            language
        } else {
            Language.ENGLISH
        }
    }

    fun getLocalizedMonth(language: Language, monthNumber: Int): String {
        // The index is zero-based, so 0..11; any other value throws IllegalArgumentException.
        require(monthNumber in 0..11)
        return when (language) {
            Language.GERMAN -> I18NHelper.GERMAN_MONTH[monthNumber]!!
            else -> I18NHelper.ENGLISH_MONTH[monthNumber]!!
        }
    }

    /**
     * Non-German languages read the English table, and a key missing from it is returned
     * unchanged.
     */
    fun getLocalizedValue(language: Language, key: String): String {
        return when (language) {
            Language.GERMAN -> I18NHelper.GERMAN[key]
            else -> I18NHelper.ENGLISH[key]
        }
            ?: key
    }
}
