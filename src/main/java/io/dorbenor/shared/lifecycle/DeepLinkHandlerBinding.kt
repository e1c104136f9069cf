/*
 * Exposes the DeepLinkHandler held by a NativeHandlerModule as a Kodein singleton binding.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.lifecycle.modules.NativeHandlerModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class DeepLinkHandlerBinding(private val mainBuilder: DI.MainBuilder, private val nativeHandlerModule: NativeHandlerModule) : () -> DIBinding<*, *, DeepLinkHandler> {
    override operator fun invoke(): DIBinding<*, *, DeepLinkHandler> {
        // The module property is read once, on first retrieval, and that object is then reused for
        // later lookups.
        return with(mainBuilder) { singleton { nativeHandlerModule.deepLinkHandler } }
    }
}
