/*
 * Registers FetchCompaniesWithDocsUseCase as a Kodein singleton; the first retrieval builds it,
 * and later retrievals return that same instance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchCompaniesWithDocsUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

internal fun DI.Builder.bindFetchCompaniesWithDocsUseCase() {
    bind<FetchCompaniesWithDocsUseCase> {
        singleton { FetchCompaniesWithDocsUseCase(instance()) }
    }
}
