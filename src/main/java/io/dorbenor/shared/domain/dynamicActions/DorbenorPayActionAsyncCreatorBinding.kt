/*
 * Registers DorbenorPayActionAsyncCreator with a Kodein container as a singleton. The first lookup
 * builds it from the container's I18NHelper, ApplicationConfigProvider and LicenseVerifyService,
 * and every later lookup gets that same instance.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dynamicActions.creators.async.DorbenorPayActionAsyncCreator
import io.dorbenor.shared.domain.limit.LicenseVerifyService
import io.dorbenor.shared.i18n.I18NHelper
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

fun DI.Builder.bindDorbenorPayActionAsyncCreator() {
    bind<DorbenorPayActionAsyncCreator> {
        singleton {
            // Arguments go in constructor order.
            DorbenorPayActionAsyncCreator(
                instance<I18NHelper>(),
                instance<ApplicationConfigProvider>(),
                instance<LicenseVerifyService>(),
            )
        }
    }
}
