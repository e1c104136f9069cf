/*
 * Turns translation keys into text for one language and fills "{{"-marked placeholders in strings.
 * The constructor calls setLanguage, which picks a supported language and builds the effective
 * map: the German or English base map with any overwrites laid on top. getValue reads only that
 * map and returns the key itself when nothing matches. fillVariables gathers each placeholder's
 * value from the translations and the caller's variables, and hands the replacement to
 * VariableHelper. Date summaries go to SharedCalendarUtils with the current language.
 */
package io.dorbenor.shared.i18n

import com.soywiz.klock.DateTime
import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.utils.SharedCalendarUtils
import io.dorbenor.shared.utils.VariableHelper

class CommonI18NHelper(language: Language, overwrites: Map<String, String>? = null) : I18NHelper {
    override lateinit var currentLanguage: Language
    private lateinit var effectiveI18NValueMap: Map<String, String>

    /**
     * Both lateinit fields are set here, so they are ready before any other call.
     */
    init {
        this.setLanguage(language, overwrites)
    }

    override fun setLanguage(language: Language, i18NOverwrite: Map<String, String>?) {
        // This must come first, because calculateEffectiveValueMap reads currentLanguage through
        // getLocaleMap.
        this.currentLanguage = LanguageUtil.getSupportedLanguage(language)
        this.effectiveI18NValueMap = calculateEffectiveValueMap(i18NOverwrite)
    }

    fun calculateEffectiveValueMap(i18NOverwrites: Map<String, String>?): Map<String, String> {
        val map = this.getLocaleMap().toMutableMap()
        // An overwrite replaces the base entry with the same key; null leaves the base map as it
        // is.
        i18NOverwrites?.let { map.putAll(it) }
        return map
    }

    override fun getValue(key: String): String {
        // A missing key comes back unchanged, and createAndReturnReplacements relies on this to
        // spot untranslated names.
        return this.effectiveI18NValueMap[key] ?: key
    }

    fun getLocaleMap(): Map<String, String> {
        // Every language other than German gets the English map.
        return if (currentLanguage == Language.GERMAN) I18NHelper.GERMAN else I18NHelper.ENGLISH
    }

    override fun fillVariables(stringWithVariables: String, additionalVariables: Map<String, String>): String {
        if (stringWithVariables.isEmpty()) return stringWithVariables

        var result = stringWithVariables.replaceVariables(additionalVariables)

        if(result.contains("{{")) { // a second pass resolves values that themselves contain variables
            result = result.replaceVariables(additionalVariables)
        }
        return result
    }

    fun String.replaceVariables(additionalVariables: Map<String, String>): String {
        // The !! throws if VariableHelper returns null.
        return VariableHelper.replaceVariables(this, createAndReturnReplacements(additionalVariables))!!
    }

    fun String.createAndReturnReplacements(
        additionalVariables: Map<String, String>
    ): Map<String, String> {
        val replacements = mutableMapOf<String, String>()
        VariableHelper.extractVariableNames(this).forEach {
            val currentValue = getValue(it)
            // A name with no translation gets no entry of its own here.
            if (currentValue != it) {
                replacements[it] = currentValue
            }
        }
        // Caller values win over translations: if the key "unit" translates to "kg" and
        // additionalVariables maps unit to "lb", then "lb" is used.
        replacements.putAll(additionalVariables)
        return replacements
    }

    override fun getDateForSummary(dateTime: DateTime): String {
        // The current time is taken here, so a fixed time can be tested through
        // getDateForSummaryRelativeToNow.
        return getDateForSummaryRelativeToNow(dateTime, DateTime.now())
    }

    fun getDateForSummaryRelativeToNow(
        dateTime: DateTime,
        now: DateTime,
    ): String {
        return SharedCalendarUtils.formatDate(dateTime, now, currentLanguage)
    }
}
