/*
 * Gathers the dependency-injection bindings for company, contact, document and connection-setting
 * use cases into one named Kodein module for a container to import. Most bindings come from
 * extension helpers or binding classes; two are written inline as singletons.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchCompanyContactsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyDocumentsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

val companyUseCasesModule = DI.Module("CompanyUseCasesModule") {
    addCompanyContactUseCaseBinding()
    fetchCompanyUseCaseBinding()
    fetchConfiguredCompanyUseCaseBinding()
    fetchContactUseCaseBinding()
    bindFetchCompanyContactsUseCase()
    // Kodein creates this singleton on first retrieval, so AppInstance's API helper and network
    // status provider are read then and must already be set.
    bind<FetchRemoteCompanyConnectionSettingUseCase> {
        singleton {
            FetchRemoteCompanyConnectionSettingUseCase(
                AppInstance.apiCallHelper.companyConnectionSettingApi,
                AppInstance.networkStatusProvider
            )
        }
    }
    bind<FetchCompanyDocumentsUseCase> {
        singleton {
            // instance() resolves the single constructor argument by type, so the container must
            // hold a binding for it.
            FetchCompanyDocumentsUseCase(
                instance(),
            )
        }
    }
    bindFetchAllCompaniesUseCase()
    bindFetchAllConnectedCompaniesUseCase()
    bindFetchAllTeamMembersUseCase()
    bindFetchCompaniesWithDocsUseCase()
    // Each binding class gets this module builder and is then invoked; bind takes its type from
    // what that call returns.
    bind { CompanySortCriteriaProviderBinding(this)() }
    bind { FetchBrandingCompanyUseCaseBinding(this)() }
    bind { FetchDorbenorCompanyUseCaseBinding(this)() }
    bind { FetchRecentCompaniesUseCaseBinding(this)() }
    bind { FetchRedeemLinkUseCaseBinding(this)() }
    bind { FetchSignupCompanyUseCaseBinding(this)() }
    bind { FetchTeamCompanyUseCaseBinding(this)() }
    bind { FetchUserCompanyUseCaseBinding(this)() }
    bind { GetCompanyConnectionSettingsUseCaseBinding(this)() }
    bind { UpdateContactUseCaseBinding(this)() }
    bind { UpdateMainContactUseCaseBinding(this)() }
}
