/*
 * Builds an UnarchiveActionAsyncCreator by resolving its three constructor arguments from the DI
 * container.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.UnarchiveActionAsyncCreator
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object UnarchiveActionAsyncCreatorFactory : (NoArgBindingDI<*>) -> UnarchiveActionAsyncCreator {
    override fun invoke(di: NoArgBindingDI<*>): UnarchiveActionAsyncCreator {
        // Dependencies in order: I18NHelper, ApplicationConfigProvider, LicenseVerifyService
        return UnarchiveActionAsyncCreator(
            di.instance(),
            di.instance(),
            di.instance()
        )
    }
}
