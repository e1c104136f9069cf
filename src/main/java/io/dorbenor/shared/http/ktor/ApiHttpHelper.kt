/*
 * Supplies BaseKtorHttpHelper with request settings from injected providers: the base URL from
 * application config, the auth token from the logged-in user and the language from the user's
 * language provider. Each override is a getter, so it reads its provider again on every access and
 * follows later changes.
 */
package io.dorbenor.shared.http.ktor

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.i18n.UserLanguageProvider

public open class ApiHttpHelper(
    public open val configProvider: ApplicationConfigProvider,
    public open val loggedInUserProvider: LoggedInUserProvider,
    public open val languageProvider: UserLanguageProvider
) : BaseKtorHttpHelper() {

    override val baseApiUrl: String
        get() = configProvider.getOption(ConfigOptions.API_BASE_URL)

    override val authToken: String?
        get() = loggedInUserProvider.authToken

    override val language: Language
        get() = languageProvider.userLanguage

    /**
     * Set once to null at construction, unlike the other overrides, which read their provider on
     * each access.
     */
    override val csrfToken: String? = null

}
