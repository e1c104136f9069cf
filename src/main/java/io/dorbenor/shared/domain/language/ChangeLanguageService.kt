/*
 * Switches the language on a shared I18NHelper and collects configured text overrides for that
 * language. i18NHelper must be assigned before setNewLanguage is called and must implement
 * LanguageChangable, or an IllegalStateException is thrown.
 */
package io.dorbenor.shared.domain.language

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.LanguageChangable

class ChangeLanguageService(
	private val configProvider: ApplicationConfigProvider
) {

	var i18NHelper: I18NHelper? = null

	fun setNewLanguage(newLanguage: Language) {
		(i18NHelper as? LanguageChangable ?: throw IllegalStateException("I18NHelper is not initialized"))
			.setLanguage(newLanguage, getOverwrites(newLanguage))
	}

	fun getOverwrites(userLanguage: Language): Map<String, String> {
		// E.g. if the language prints as DE, key i18n:overwrite:DE:menu:save yields menu.save.
		val userTextPrefix = "i18n:overwrite:${userLanguage}"
		return FunctionOptions.Texts.allTexts.filter {
			it.type.key.startsWith(userTextPrefix)
		}.mapNotNull {
			// texts without a configured value are skipped
			(configProvider.getOption(it) as String?)?.let { value ->
				Pair(
					it.type.key.replace("$userTextPrefix:", "").replace(":", "."),
					value
				)
			}
		}.toMap()
	}
}
