/*
 * Reads and writes custom localised texts in a company connection setting's customI18nTexts map. A
 * text for one language is keyed as key_language, and a plain key holds the fallback. Lookups go
 * from the language entry to the plain key, then to an I18NSupplier value, then to the key itself.
 */
package io.dorbenor.shared.domain.dtos.company

import io.dorbenor.shared.domain.dtos.company.interfaces.CompanyConnectionSettingInterface
import io.dorbenor.shared.i18n.I18NSupplier
import io.dorbenor.shared.i18n.UserLanguageProvider

open class CompanyConnectionSettingHelper(val companyConnectionSetting: CompanyConnectionSettingInterface) {

    companion object {
        val DEFAULT_LANGUAGE: String = "en"

        fun of(companyConnectionSetting: CompanyConnectionSettingInterface): CompanyConnectionSettingHelper {
            return CompanyConnectionSettingHelper(companyConnectionSetting)
        }
    }

    fun getI18nText(key: String, language: String) = companyConnectionSetting.customI18nTexts["${key}_$language"]

    fun getI18nTextDefault(key: String) = companyConnectionSetting.customI18nTexts[key]

    fun getI18nTextOrDefault(key: String, language: String) = getI18nText(key, language) ?: getI18nTextDefault(key)

    /**
     * Only the last suffix is stripped: with language de, entries title_de and x_de_de give keys
     * title and x_de, and title_en is dropped.
     */
    fun getForLanguage(language: String): Map<String, String> = companyConnectionSetting.customI18nTexts
        .filter { it.key.endsWith("_$language")}
        .mapKeys { it.key.removeSuffix("_$language")}

    fun getI18nTextOrDefaults(key: String, userLanguageProvider: UserLanguageProvider, i18NSupplier: I18NSupplier): String {
        // The user's langTag picks the language, and the key itself is the last fallback, so a
        // String is always returned.
        return getI18nTextOrDefault(key, userLanguageProvider.userLanguage.langTag) ?: i18NSupplier.getValue(key) ?: key
    }

    fun putI18nTextDefault(key: String, text: String) {
        putI18nText(key, text, DEFAULT_LANGUAGE)
    }

    fun putI18nText(key: String, text: String, language: String) {
        companyConnectionSetting.customI18nTexts["${key}_$language"] = text
        // Texts in the default language are also stored under the plain key as fallback
        if (language == DEFAULT_LANGUAGE) companyConnectionSetting.customI18nTexts[key] = text
    }
}
