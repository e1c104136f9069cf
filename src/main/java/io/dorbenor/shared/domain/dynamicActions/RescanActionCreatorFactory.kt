/*
 * Builds the RescanActionAsyncCreator for a Kodein singleton binding, pulling its three
 * constructor arguments from the container's direct view.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.RescanActionAsyncCreator
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object RescanActionCreatorFactory :
    (NoArgBindingDI<*>) -> RescanActionAsyncCreator {
    /**
     * Each instance() call infers its type from its constructor parameter position.
     */
    override fun invoke(singleton: NoArgBindingDI<*>): RescanActionAsyncCreator =
        singleton.directDI.let {
            // I18NHelper, ApplicationConfigProvider, LicenseVerifyService
            RescanActionAsyncCreator(
                it.instance(),
                it.instance(),
                it.instance(),
            )
        }
}
