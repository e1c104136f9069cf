/*
 * Builds a Kodein singleton binding for GetDocumentTypeSchemeUseCase from the scope and context of
 * the given DI builder. Calling the object returns the binding, and the use case is created only
 * on its first retrieval.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.documents.documentType.GetDocumentTypeSchemeUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class DocumentTypeSchemeUseCaseBinding(private val builder: DI.Builder) :
    () -> DIBinding<*, *, GetDocumentTypeSchemeUseCase> {
    /**
     * The builder's scope and context are read when this is called, not when the object is
     * constructed.
     */
    override fun invoke(): DIBinding<*, *, GetDocumentTypeSchemeUseCase> =
        Singleton(
            builder.scope,
            builder.contextType,
            builder.explicitContext,
            generic<GetDocumentTypeSchemeUseCase>(),
            null,
            true
        ) { GetDocumentTypeSchemeUseCase(instance()) }
}
