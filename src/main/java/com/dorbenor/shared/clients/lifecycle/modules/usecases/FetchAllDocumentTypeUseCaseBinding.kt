/*
 * Registers FetchAllDocumentTypeUseCase as a Kodein singleton, built once by
 * FetchAllDocumentTypeUseCaseFactory.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class FetchAllDocumentTypeUseCaseBinding(
    private val builder: DI.Builder
) : () -> DIBinding<*, *, FetchAllDocumentTypeUseCase> {
    /**
     * Scope, context type and explicit-context flag come from the builder; null passes no
     * reference maker, and true is the sync flag for creation.
     */
    override fun invoke(): DIBinding<*, *, FetchAllDocumentTypeUseCase> = Singleton(builder.scope, builder.contextType, builder.explicitContext, generic<FetchAllDocumentTypeUseCase>(), null,  true, FetchAllDocumentTypeUseCaseFactory)

}
