/*
 * Registers UpdateContactUseCase in Kodein as a synchronized singleton, handing construction to
 * UpdateContactUseCaseFactory instead of an inline lambda.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.UpdateContactUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.generic

internal class UpdateContactUseCaseBinding(private val receiver: DI.Builder) : Function0<DIBinding<*, *, UpdateContactUseCase>> {

    override fun invoke(): DIBinding<*, *, UpdateContactUseCase> {
        // The factory object is passed as the creator itself, so its type must be a function from
        // NoArgBindingDI to UpdateContactUseCase, as FetchAllCompaniesUseCaseCreator's is.
        val creator = UpdateContactUseCaseFactory
        // default ref maker, synchronized creation
        return Singleton(
            receiver.scope,
            receiver.contextType,
            receiver.explicitContext,
            generic<UpdateContactUseCase>(),
            null,
            true,
            creator
        )
    }
}
