/*
 * Produces, when called, a Kodein singleton binding for FetchRecentCompaniesUseCase whose scope
 * and context come from the module's DI.Builder.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class FetchRecentCompaniesUseCaseBinding(
    private val builder: DI.Builder,
) : () -> DIBinding<*, *, FetchRecentCompaniesUseCase> {
    /**
     * Construction is deferred to the first lookup, where directDI.instance() infers the
     * dependency type from the constructor parameter; sync = true keeps concurrent first lookups
     * to one creation.
     */
    override operator fun invoke() = Singleton(
        scope = builder.scope,
        contextType = builder.contextType,
        explicitContext = builder.explicitContext,
        createdType = generic<FetchRecentCompaniesUseCase>(),
        refMaker = null,
        sync = true,
        creator = { FetchRecentCompaniesUseCase(directDI.instance()) },
    )

}
