/*
 * Builds an ArchiveActionAsyncCreator by resolving its three constructor arguments from the DI
 * container.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ArchiveActionAsyncCreator
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object ArchiveActionAsyncCreatorFactory : (NoArgBindingDI<*>) -> ArchiveActionAsyncCreator {
    override fun invoke(di: NoArgBindingDI<*>): ArchiveActionAsyncCreator {
        // Dependencies in order: I18NHelper, ApplicationConfigProvider, LicenseVerifyService
        return ArchiveActionAsyncCreator(
            di.instance(),
            di.instance(),
            di.instance()
        )
    }
}
