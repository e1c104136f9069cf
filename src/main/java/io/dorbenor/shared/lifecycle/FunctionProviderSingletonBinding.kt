/*
 * Builds a Kodein singleton binding for FunctionProvider. The binding uses the scope and context
 * settings of the given main builder, so it matches the container it is registered in.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.logic.execution.functions.FunctionProvider
import io.dorbenor.shared.thinkowl.ThinkOwlService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

class FunctionProviderSingletonBinding(private val builder: DI.MainBuilder) : Function0<DIBinding<*, *, FunctionProvider>> {
    override operator fun invoke(): DIBinding<*, *, FunctionProvider> {
        // With sync = true, two threads asking for the instance at the same time still get one
        // FunctionProvider.
        return Singleton(scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<FunctionProvider>(),
            refMaker = null,
            sync = true,
                ) {
            // ThinkOwlService is looked up in the same container when the singleton is created, so
            // it must be bound there.
            FunctionProvider(instance<ThinkOwlService>())
        }
    }
}
