/*
 * Produces a Kodein singleton binding for GetPagesForDocumentUseCase, using the given DI builder's
 * scope and context. The creator runs only on first retrieval.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.GetPagesForDocumentUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class PagesForDocumentUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, GetPagesForDocumentUseCase> {
    /**
     * instance() infers its type from the constructor parameter and resolves it from the container
     * when the singleton is first created.
     */
    override fun invoke(): DIBinding<*, *, GetPagesForDocumentUseCase> =
        Singleton(
            builder.scope,
            builder.contextType,
            builder.explicitContext,
            generic<GetPagesForDocumentUseCase>(),
            null,
            true
        ) { GetPagesForDocumentUseCase(instance()) }
}
