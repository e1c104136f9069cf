/*
 * Builds the Kodein binding for FetchConvCountWithCompanyUseCase. It is a Singleton:
 * FetchConvCountWithCompanyUseCaseFactory creates the instance on first retrieval, and that
 * instance is then shared within the builder's scope.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.conversation.FetchConvCountWithCompanyUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class FetchConvCountWithCompanyUseCaseBinding(
    private val builder: DI.Builder
): () -> DIBinding<*, *, FetchConvCountWithCompanyUseCase> {

    override fun invoke(): DIBinding<*, *, FetchConvCountWithCompanyUseCase> {
        // With sync set to true, concurrent first retrievals are synchronized, so only one
        // instance is created per scope.
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            creator = FetchConvCountWithCompanyUseCaseFactory,
            sync = true,
            createdType = generic<FetchConvCountWithCompanyUseCase>()
        )
    }
}
