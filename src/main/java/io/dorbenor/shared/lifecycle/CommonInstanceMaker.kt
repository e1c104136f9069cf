package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.i18n.LocalizationService
import io.dorbenor.shared.i18n.UserLanguageProvider
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import io.dorbenor.shared.utils.ForeignAccountTaskHelperService
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Binds the foreign account task helper; its collaborators (conversation helper, storage services
 * for foreign accounts, documents and conversations, variable resolver) come from the container.
 */
internal fun DI.MainBuilder.foreignAccountTaskHelperService() {
    bind<ForeignAccountTaskHelperService>() with singleton {
        ForeignAccountTaskHelperService(
            instance(),
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
}

/**
 * The provider object comes from the native module; singleton reads the property once, on first
 * retrieval, and reuses that object after.
 */
internal fun DI.MainBuilder.userLanguageProvider(nativeBasicsModule: NativeBasicsModule) {
    bind<UserLanguageProvider>() with singleton {
        nativeBasicsModule.userLanguageProvider
    }
}

internal fun DI.MainBuilder.localizationService() {
    // Arguments resolve by parameter type on first retrieval, so a missing binding fails then, not
    // when the container is built.
    bind<LocalizationService>() with singleton {
        LocalizationService(instance(), instance())
    }
}

internal fun DI.MainBuilder.apiCallHelper() {
    bind<ApiCallHelper>() with singleton {
        ApiCallHelper(instance(), instance())
    }
}
