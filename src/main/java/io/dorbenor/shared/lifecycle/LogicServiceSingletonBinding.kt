/*
 * Builds a Kodein singleton binding for LogicService with no dependencies, using the scope and
 * context of the given main builder.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.logic.execution.LogicService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

class LogicServiceSingletonBinding(private val builder: DI.MainBuilder) : Function0<DIBinding<*, *, LogicService>> {
    override operator fun invoke(): DIBinding<*, *, LogicService> {

        // Creation is synchronized and refMaker is null, so the default reference holds the one
        // LogicService made on first retrieval.
        return Singleton(scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<LogicService>(),
            refMaker = null,
            sync = true,

            ) { LogicService() }
    }
}
