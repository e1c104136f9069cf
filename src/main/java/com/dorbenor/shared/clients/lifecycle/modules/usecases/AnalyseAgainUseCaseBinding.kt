/*
 * Registers AnalyseAgainUseCase as a Kodein singleton, reusing the receiving builder's scope and
 * context types so it resolves like an inline bind declaration; AnalyseAgainUseCaseFactory
 * supplies the instance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.AnalyseAgainUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class AnalyseAgainUseCaseBinding(val receiver: DI.Builder) :
    () -> DIBinding<*, *, AnalyseAgainUseCase> {
    override fun invoke(): DIBinding<*, *, AnalyseAgainUseCase> = with(receiver) {
        // sync = true synchronizes first creation, so concurrent lookups still share one instance.
        Singleton(
            scope = scope,
            contextType = contextType,
            explicitContext = explicitContext,
            createdType = generic<AnalyseAgainUseCase>(),
            refMaker = null,
            sync = true,
            creator = AnalyseAgainUseCaseFactory
        )
    }
}
