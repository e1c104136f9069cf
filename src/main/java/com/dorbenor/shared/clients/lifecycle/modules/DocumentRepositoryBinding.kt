/*
 * Builds a Kodein singleton binding for DocumentRepository, reusing the builder's scope, context
 * type and explicit-context flag. DocumentRepositoryFactory does the construction, so one
 * repository exists per scope context, made on first retrieval.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class DocumentRepositoryBinding(private val diBuilder: DI.Builder) : () -> DIBinding<*, *, DocumentRepository> {
    override fun invoke(): DIBinding<*, *, DocumentRepository> {
        // The null and true arguments keep the default reference handling and synchronize
        // creation, so concurrent first lookups do not build two repositories.
        return Singleton(
            diBuilder.scope,
            diBuilder.contextType,
            diBuilder.explicitContext,
            generic<DocumentRepository>(),
            null,
            true,
            DocumentRepositoryFactory,
        )
    }
}
