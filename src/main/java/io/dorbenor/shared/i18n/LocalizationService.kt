package io.dorbenor.shared.i18n

import io.dorbenor.shared.async.Operation

class LocalizationService(
        private val i18NBackend: I18NBackend,
        private val languageProvider: UserLanguageProvider
) {

    fun getLocalizedString(key: String): Operation<String> {
        // The lookup runs at call time; the Operation only wraps the finished value. A key without
        // a value comes back unchanged.
        return Operation.just(i18NBackend.getValue(key, languageProvider.userLanguage) ?: key)
    }

}
