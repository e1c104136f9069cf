/*
 * Exposes the native module's logged-in user provider as a Kodein singleton, so DI consumers share
 * that one provider.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class LoggedInUserProviderBinding(private val builder: DI.MainBuilder, private val nativeBasicsModule: NativeBasicsModule) :
    () -> DIBinding<*, *, LoggedInUserProvider> {
    override fun invoke(): DIBinding<*, *, LoggedInUserProvider> = builder.singleton {
        // Returns the existing provider; nothing new is constructed.
        nativeBasicsModule.loggedInUserProvider
    }
}
