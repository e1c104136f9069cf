/*
 * Supplies a Kodein singleton binding for LinkAnalyserService, using the builder's scope, context
 * type and explicit-context flag.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.LinkAnalyserService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

class LinkAnalyserServiceBinding(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, LinkAnalyserService> {
    /**
     * Creation is synchronized and happens at most once per scope context.
     */
    override fun invoke(): DIBinding<*, *, LinkAnalyserService> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<LinkAnalyserService>(), null, true, LinkAnalyserServiceFactory)
}
