/*
 * Acts as a no-argument factory that returns a Kodein singleton binding for
 * FetchDorbenorCompanyUseCase, copying scope and context from the module's DI.Builder.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchDorbenorCompanyUseCase

import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class FetchDorbenorCompanyUseCaseBinding(
    private val builder: DI.Builder,
) : () -> DIBinding<*, *, FetchDorbenorCompanyUseCase> {
    /**
     * The creator runs on first retrieval and resolves its only constructor argument by type from
     * the container; sync = true serializes that creation across threads.
     */
    override operator fun invoke() = Singleton(
        scope = builder.scope,
        contextType = builder.contextType,
        explicitContext = builder.explicitContext,
        createdType = generic<FetchDorbenorCompanyUseCase>(),
        refMaker = null,
        sync = true,
        creator = { FetchDorbenorCompanyUseCase(directDI.instance()) },
    )

}
