/*
 * Maps each supported country code to its translated name; duplicate codes keep the last
 * translation.
 */
package io.dorbenor.shared.domain.language

import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.i18n.SupportedCountries

class LanguageService(
	private val i18NHelper: I18NHelper
) {
	fun getCountryCodesWithTranslations(): Map<String, String> = SupportedCountries.values().associate {
		it.country.countryCode to i18NHelper.getValue(it.i18nKey)
	}
}
