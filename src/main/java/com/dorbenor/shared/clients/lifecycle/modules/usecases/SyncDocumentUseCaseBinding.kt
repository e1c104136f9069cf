/*
 * Provides a factory for a Kodein singleton binding of SyncDocumentUseCase, built from the
 * DocumentRepository bound in the same container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.domain.documents.SyncDocumentUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.generic

internal class SyncDocumentUseCaseBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, SyncDocumentUseCase> {
    override fun invoke() : DIBinding<*, *, SyncDocumentUseCase> {
        // With sync = true, creation is locked, so parallel first lookups share one instance. The
        // repository is resolved only at that first lookup, not when this binding is made.
        return Singleton(
            scope = builder.scope,
            contextType = builder.contextType,
            explicitContext = builder.explicitContext,
            createdType = generic<SyncDocumentUseCase>(),
            refMaker = null,
            sync = true,
            creator = {
                SyncDocumentUseCase(
                    documentRepository = instance<DocumentRepository>(),
                )
            },
        )
    }
}
