/*
 * Turns the builder's scope and context settings into a Kodein singleton for IdentAPI, whose
 * factory carries the native module given here.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.ident.IdentAPI
import io.dorbenor.shared.lifecycle.modules.NativeBasicsModule
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

class IdentAPIBinding(private val builder: DI.MainBuilder, private val nativeBasicsModule: NativeBasicsModule) :
    () -> DIBinding<*, *, IdentAPI> {
    /**
     * With sync set to true, the factory runs under a lock, at most once per scope context.
     */
    override fun invoke(): DIBinding<*, *, IdentAPI> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<IdentAPI>(), null, true, IdentAPIFactory(nativeBasicsModule))
}
