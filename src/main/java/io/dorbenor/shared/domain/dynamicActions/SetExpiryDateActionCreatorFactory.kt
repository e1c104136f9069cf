/*
 * Builds the SetExpiryDateActionAsyncCreator for a Kodein singleton binding, which calls invoke to
 * create the instance and then reuses it.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.SetExpiryDateActionAsyncCreator
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

object SetExpiryDateActionCreatorFactory :
    (NoArgBindingDI<*>) -> SetExpiryDateActionAsyncCreator {
    /**
     * directDI resolves each argument at once, so an unbound type fails here rather than when the
     * action runs.
     */
    override fun invoke(singleton: NoArgBindingDI<*>): SetExpiryDateActionAsyncCreator =
        singleton.directDI.let {
            // I18NHelper, ApplicationConfigProvider, LicenseVerifyService
            SetExpiryDateActionAsyncCreator(
                it.instance(),
                it.instance(),
                it.instance(),
            )
        }
}
