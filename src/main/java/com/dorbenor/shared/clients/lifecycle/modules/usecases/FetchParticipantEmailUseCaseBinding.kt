/*
 * Registers FetchParticipantEmailUseCase in Kodein as a synchronized singleton. Its only
 * dependency, the untagged CompanyRepository, is resolved from the container when the singleton is
 * first requested.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class FetchParticipantEmailUseCaseBinding(private val receiver: DI.Builder) :
    Function0<DIBinding<*, *, FetchParticipantEmailUseCase>> {

    override fun invoke(): DIBinding<*, *, FetchParticipantEmailUseCase> {
        // Unlike the branding binding, nothing here is read from AppInstance, so this creator
        // depends only on what the container holds.
        val creator = { bindingDI: NoArgBindingDI<Any> ->
            FetchParticipantEmailUseCase(bindingDI.directDI.Instance(generic<CompanyRepository>(), null))
        }
        // default ref maker, synchronized creation
        return Singleton(
            receiver.scope,
            receiver.contextType,
            receiver.explicitContext,
            generic<FetchParticipantEmailUseCase>(),
            null,
            true,
            creator
        )
    }
}
