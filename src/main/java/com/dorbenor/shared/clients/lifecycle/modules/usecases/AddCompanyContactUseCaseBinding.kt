/*
 * Registers AddCompanyContactUseCase in a Kodein container as a singleton, built from a company
 * repository looked up in that same container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.AddCompanyContactUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton
import org.kodein.di.instance

internal fun DI.Builder.addCompanyContactUseCaseBinding() {
    bind<AddCompanyContactUseCase>() with singleton {
        AddCompanyContactUseCase(
            companyRepository = instance(),
        )
    }
}
