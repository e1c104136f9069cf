/*
 * Turns the NativeHandlerProvider held by a NativeHandlerModule into a Kodein singleton binding on
 * the given DI.MainBuilder.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dynamicActions.handlers.NativeHandlerProvider
import io.dorbenor.shared.lifecycle.modules.NativeHandlerModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class NativeHandlerProviderBinding(private val mainBuilder: DI.MainBuilder, private val nativeHandlerModule: NativeHandlerModule) : () -> DIBinding<*, *, NativeHandlerProvider> {
    override operator fun invoke(): DIBinding<*, *, NativeHandlerProvider> {
        // The getter runs lazily on first retrieval, so the module must be ready before anything
        // requests the provider.
        return with(mainBuilder) { singleton { nativeHandlerModule.nativeHandlerProvider } }
    }
}
