/*
 * Maps the language code from LanguageUtil to the shared Language enum on every read.
 */
package com.dorbenor.android.utils.providers

import com.dorbenor.android.core.util.LanguageUtil
import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.i18n.UserLanguageProvider

object AndroidUserLanguageProvider : UserLanguageProvider {
    override val userLanguage: Language
        get() = Language.fromLanguageCode(LanguageUtil.getCurrentLanguage())
}
