/*
 * Kodein module that registers the language services and the I18NHelper as singletons. The helper
 * is built from the user's language together with the overwrites that ChangeLanguageService
 * returns for that same language.
 */
package io.dorbenor.shared.i18n

import io.dorbenor.shared.domain.language.ChangeLanguageService
import io.dorbenor.shared.domain.language.LanguageService
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val i18NModule = DI.Module("I18NModule") {

    bind<ChangeLanguageService>() with singleton {
        ChangeLanguageService(instance())
    }

    // Language and overwrites are read once, when this singleton is first resolved, and are passed
    // to the helper as plain values.
    bind<I18NHelper>() with singleton {
        CommonI18NHelper(
                language = instance<UserLanguageProvider>().userLanguage,
                overwrites = instance<ChangeLanguageService>().getOverwrites(
                        instance<UserLanguageProvider>().userLanguage
                )
        )
    }

    bind<LanguageService>() with singleton {
        LanguageService(instance())
    }

}
