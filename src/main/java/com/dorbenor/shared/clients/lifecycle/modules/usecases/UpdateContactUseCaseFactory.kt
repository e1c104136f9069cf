/*
 * Builds UpdateContactUseCase from a ContactRepository resolved through the given DI receiver, as
 * a plain creator function object.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.domain.companies.UpdateContactUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Creator of the singleton [UpdateContactUseCase].
 */
internal object UpdateContactUseCaseFactory : (NoArgBindingDI<*>) -> UpdateContactUseCase {
    override fun invoke(diProvider: NoArgBindingDI<*>): UpdateContactUseCase {
        // The repository is resolved through the caller's DI receiver, so it comes from whichever
        // container invokes this creator.
        return UpdateContactUseCase(diProvider.instance<ContactRepository>())

    }
}
