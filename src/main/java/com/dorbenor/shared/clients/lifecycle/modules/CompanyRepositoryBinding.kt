/*
 * Builds a Kodein singleton binding for CompanyRepository from the builder's scope and context
 * settings. Construction is handed to CompanyRepositoryFactory, so one repository is made per
 * scope context, on first retrieval.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class CompanyRepositoryBinding(private val diBuilder: DI.Builder) : () -> DIBinding<*, *, CompanyRepository> {
    override fun invoke(): DIBinding<*, *, CompanyRepository> {
        // The null and true arguments keep the default reference handling and synchronize
        // creation, so concurrent first retrievals share one instance.
        return Singleton(
            diBuilder.scope,
            diBuilder.contextType,
            diBuilder.explicitContext,
            generic<CompanyRepository>(),
            null,
            true,
            CompanyRepositoryFactory,
        )
    }
}
