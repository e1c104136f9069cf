/*
 * Registers UpdateMainContactUseCase in Kodein as a synchronized singleton built from the untagged
 * CompanyRepository in the container. It has the same shape as the participant-email binding.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.companies.UpdateMainContactUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class UpdateMainContactUseCaseBinding(private val receiver: DI.Builder) :
    Function0<DIBinding<*, *, UpdateMainContactUseCase>> {

    /**
     * Synchronized creation means concurrent first lookups still produce a single shared instance.
     */
    override fun invoke(): DIBinding<*, *, UpdateMainContactUseCase> {
        // The repository is looked up only when this creator runs. A missing CompanyRepository
        // binding therefore shows up on the first retrieval of the use case, not while the module
        // is being built.
        val creator = { bindingDI: NoArgBindingDI<Any> ->
            UpdateMainContactUseCase(bindingDI.directDI.Instance(generic<CompanyRepository>(), null))
        }
        // default ref maker, synchronized creation
        return Singleton(
            receiver.scope,
            receiver.contextType,
            receiver.explicitContext,
            generic<UpdateMainContactUseCase>(),
            null,
            true,
            creator
        )
    }
}
