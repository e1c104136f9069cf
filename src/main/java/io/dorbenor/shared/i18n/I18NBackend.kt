/*
 * Looks up text for a key and language; null means no entry.
 */
package io.dorbenor.shared.i18n

import io.dorbenor.core.shared.enums.Language

interface I18NBackend {
    fun getValue(key: String, language: Language): String?
}
