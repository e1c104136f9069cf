/*
 * Contract for switching language, with optional key-to-text overwrites that may be null.
 */
package io.dorbenor.shared.i18n

import io.dorbenor.core.shared.enums.Language

interface LanguageChangable {
    fun setLanguage(language: Language, i18NOverwrite: Map<String, String>?)
}
