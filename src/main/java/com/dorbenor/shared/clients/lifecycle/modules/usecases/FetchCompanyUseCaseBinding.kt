/*
 * Adds a Kodein singleton binding for FetchCompanyUseCase, whose company repository is resolved
 * from the container being built.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton
import org.kodein.di.instance

internal fun DI.Builder.fetchCompanyUseCaseBinding() {
    // The instance is created on first request and then reused for every later lookup.
    bind<FetchCompanyUseCase>() with singleton {
        FetchCompanyUseCase(
            companyRepository = instance(),
        )
    }
}
