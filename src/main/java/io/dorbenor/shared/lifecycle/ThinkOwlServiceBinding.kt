/*
 * Registers ThinkOwlService as a synchronized Kodein singleton in the builder's scope, created by
 * ThinkOwlServiceFactory on first request and then reused.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.thinkowl.ThinkOwlService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

class ThinkOwlServiceBinding(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, ThinkOwlService> {
    override fun invoke(): DIBinding<*, *, ThinkOwlService> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<ThinkOwlService>(), null, true, ThinkOwlServiceFactory)
}
