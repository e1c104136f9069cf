/*
 * Builds a DeleteActionAsyncCreator by resolving its three constructor arguments from the DI
 * container.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.DeleteActionAsyncCreator
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object DeleteActionAsyncCreatorFactory : (NoArgBindingDI<*>) -> DeleteActionAsyncCreator {
    override fun invoke(di: NoArgBindingDI<*>): DeleteActionAsyncCreator {
        // Dependencies in order: I18NHelper, ApplicationConfigProvider, LicenseVerifyService
        return DeleteActionAsyncCreator(
            di.instance(),
            di.instance(),
            di.instance()
        )
    }
}
