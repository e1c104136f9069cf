/*
 * Exposes the current user's Language; each implementation decides where the value comes from.
 */
package io.dorbenor.shared.i18n

import io.dorbenor.core.shared.enums.Language

interface UserLanguageProvider {
    val userLanguage: Language
}
