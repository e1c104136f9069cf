/*
 * Produces a Kodein singleton binding for GetPendingDocumentUseCase, using the given DI builder's
 * scope and context. The creator runs only on first retrieval.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.GetPendingDocumentUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class PendingDocumentUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, GetPendingDocumentUseCase> {
    /**
     * The one constructor argument is resolved through instance(), so a binding for its type must
     * be present in the container.
     */
    override fun invoke(): DIBinding<*, *, GetPendingDocumentUseCase> =
        Singleton(
            builder.scope,
            builder.contextType,
            builder.explicitContext,
            generic<GetPendingDocumentUseCase>(),
            null,
            true
        ) { GetPendingDocumentUseCase(instance()) }
}
