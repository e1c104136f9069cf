/*
 * Hands the container the ClientAuthInfoProvider already held by NativeBasicsModule instead of
 * building a new one. The binding context argument is ignored.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import org.kodein.di.bindings.NoArgBindingDI

class ClientAuthInfoProviderFactory(val nativeBasicsModule: NativeBasicsModule): (NoArgBindingDI<*>) -> ClientAuthInfoProvider {
    override fun invoke(binding: NoArgBindingDI<*>): ClientAuthInfoProvider = nativeBasicsModule.clientAuthInfoProvider
}
