/*
 * Binds the ThinkOwlApi interface to a single ThinkOwlProductionApi. The instance is built on
 * first retrieval within the builder's scope and context.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.thinkOwl.ThinkOwlApi
import io.dorbenor.shared.http.thinkOwl.ThinkOwlProductionApi
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

class ThinkOwlApiSingletonBinding(private val builder: DI.MainBuilder) : Function0<DIBinding<*, *, ThinkOwlApi>> {
    override operator fun invoke(): DIBinding<*, *, ThinkOwlApi> {
        // The created type is declared as ThinkOwlApi rather than the production class, so lookups
        // must ask for the interface.
        return Singleton(scope = builder.scope,
                contextType = builder.contextType,
                explicitContext = builder.explicitContext,
                createdType = generic<ThinkOwlApi>(),
                refMaker = null,
                sync = true,
                ) {

            // The HTTP helper is resolved from the container only when this singleton is first
            // created.
            ThinkOwlProductionApi(instance<BaseKtorHttpHelper>())

        }
    }
}
