/*
 * Registers FetchAllConnectedCompaniesUseCase as a Kodein singleton; its one dependency is
 * resolved from the container when the singleton is first built.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchAllConnectedCompaniesUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

internal fun DI.Builder.bindFetchAllConnectedCompaniesUseCase() {
    bind<FetchAllConnectedCompaniesUseCase> {
        singleton { FetchAllConnectedCompaniesUseCase(instance()) }
    }
}
