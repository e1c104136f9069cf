/*
 * Builds a Kodein singleton binding for SchemaRepository from the builder's scope and context
 * settings. SchemaRepositoryFactory does the construction, so one repository exists per scope
 * context, made on first retrieval.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.document.SchemaRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class SchemaRepositoryBinding(private val diBuilder: DI.Builder) : () -> DIBinding<*, *, SchemaRepository> {
    override fun invoke(): DIBinding<*, *, SchemaRepository> {
        // The null and true arguments keep the default reference handling and synchronize
        // creation, so concurrent first retrievals share one instance.
        return Singleton(
            diBuilder.scope,
            diBuilder.contextType,
            diBuilder.explicitContext,
            generic<SchemaRepository>(),
            null,
            true,
            SchemaRepositoryFactory,
        )
    }
}
