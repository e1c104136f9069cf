/*
 * Exposes the I18NBackend already held by NativeBasicsModule as a Kodein singleton rather than
 * building a new backend.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.i18n.I18NBackend
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

class I18NBackendBinding(private val builder: DI.MainBuilder, private val module: NativeBasicsModule) :
    () -> DIBinding<*, *, I18NBackend> {
    override fun invoke(): DIBinding<*, *, I18NBackend> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<I18NBackend>(), null, true) {
            // The property is read once, on first lookup; the singleton keeps that value, so later
            // reassignments in the module are not seen.
            module.i18NBackend
        }
}
