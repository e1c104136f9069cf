/*
 * Serves translated strings from Android resources in the app's current language; a request for
 * another language is logged but still answered in the current one.
 */
package com.dorbenor.android.utils.providers

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.util.LanguageUtil
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.i18n.I18NBackend

object AndroidI18NBackend : I18NBackend {
    override fun getValue(key: String, language: Language): String {
        val currentLanguage = LanguageUtil.getCurrentLang()
        if (language != currentLanguage) {
            log(IllegalArgumentException("I18NBackend requested $language - not currentLanguage $currentLanguage"))
        }
        // Uses the text between the first "{" and the next "}", so "{greeting}" looks up
        // "greeting"; a key without braces is used whole.
        return ResourceHelper.get(key.substringAfter("{").substringBefore("}"))
    }
}
