/*
 * Registers FetchCompanyContactsUseCase as a Kodein singleton, so the four-argument construction
 * below runs once, on first retrieval, and every later retrieval returns that instance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.domain.companies.FetchCompanyContactsUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

internal fun DI.Builder.bindFetchCompanyContactsUseCase() {
    bind<FetchCompanyContactsUseCase> {
        // Explicit type arguments choose the lookups; CompanyRepository and ContactRepository must
        // be bound here or retrieval fails.
        singleton {
            // Repositories come from the container, the API and network status from the app instance
            FetchCompanyContactsUseCase(
                instance<CompanyRepository>(),
                instance<ContactRepository>(),
                AppInstance.apiCallHelper.contactApi,
                AppInstance.networkStatusProvider
            )
        }
    }
}
