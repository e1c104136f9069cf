/*
 * Builds a Kodein singleton binding for DocumentTypeRepository from the builder's scope, context
 * type and explicit-context flag. DocumentTypeRepositoryFactory performs construction, so each
 * scope context gets one repository, created lazily on first retrieval.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class DocumentTypeRepositoryBinding(private val diBuilder: DI.Builder) : () -> DIBinding<*, *, DocumentTypeRepository> {
    override fun invoke(): DIBinding<*, *, DocumentTypeRepository> {
        // The null and true arguments keep the default reference handling and synchronize
        // creation, so threads racing on the first lookup receive the same instance.
        return Singleton(
            diBuilder.scope,
            diBuilder.contextType,
            diBuilder.explicitContext,
            generic<DocumentTypeRepository>(),
            null,
            true,
            DocumentTypeRepositoryFactory,
        )
    }
}
