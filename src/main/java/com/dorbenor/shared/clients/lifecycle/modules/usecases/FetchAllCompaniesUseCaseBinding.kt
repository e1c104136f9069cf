/*
 * Registers FetchAllCompaniesUseCase in a Kodein builder as a singleton, so every retrieval shares
 * one instance.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

internal fun DI.Builder.bindFetchAllCompaniesUseCase() {
    bind<FetchAllCompaniesUseCase> {
        // AppInstance is read on first build, not at registration.
        singleton { FetchAllCompaniesUseCase(instance(), AppInstance.apiCallHelper.companyApi, AppInstance.networkStatusProvider) }
    }
}
