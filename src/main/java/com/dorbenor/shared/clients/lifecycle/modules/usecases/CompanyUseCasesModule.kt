package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.companies.FetchCompanyContactsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyDocumentsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Every binding is a lazy singleton, giving one shared instance per container.
 */
internal val companyUseCasesModule: DI.Builder.() -> Unit = {
    bind<SaveCompanyLogoUseCase> { singleton { saveCompanyLogoUseCase(di) } }
    bind<SaveCompanyPreviewUseCase> { singleton { saveCompanyPreviewUseCase(di) } }
    bind<GetCompanyLogoUseCase> { singleton { getCompanyLogoUseCase(di) } }
    bind<GetCompanyPreviewUseCase> { singleton { getCompanyPreviewUseCase(di) } }
    bind<GetConnectedPersonalCompanyUseCase> { singleton { getConnectedPersonalCompanyUseCase(di) } }
    bind<GetCompanyUseCase> { singleton { getCompanyUseCase(di) } }
    bind<FetchCompanyContactsUseCase> { singleton { fetchCompanyContactsUseCase(di) } }
    bind<FetchRemoteCompanyConnectionSettingUseCase> {
        singleton {
            // The API and network provider come from AppInstance rather than from the container.
            // Kodein runs a singleton block on first retrieval, so AppInstance must be set up
            // before this use case is first requested.
            FetchRemoteCompanyConnectionSettingUseCase(
                AppInstance.apiCallHelper.companyConnectionSettingApi,
                AppInstance.networkStatusProvider
            )
        }
    }
    bind<FetchCompanyDocumentsUseCase> {
        singleton {
            // instance() resolves by the constructor parameter's type. If that type has no binding
            // in the same container, retrieval fails at runtime.
            FetchCompanyDocumentsUseCase(
                instance(),
            )
        }
    }
    bind<FetchCompanyUseCase> { singleton { fetchCompanyUseCase(di) } }
    bind<InsertOrUpdateHintCompanyUseCase> { singleton { insertOrUpdateHintCompanyUseCase(di) } }
    bind<InsertCompaniesUseCase> { singleton { insertCompaniesUseCase(di) } }
    bind<GetFilteredCompaniesUseCase> { singleton { getFilteredCompaniesUseCase(di) } }
    bind<FindRelatedCompaniesUseCase> { singleton { findRelatedCompaniesUseCase(di) } }
    bind<GetAllCompaniesUseCase> { singleton { getAllCompaniesUseCase(di) } }
    bind<GetDefaultCompaniesUseCase> { singleton { getDefaultCompaniesUseCase(di) } }
    bind<GetUserDefinedCompaniesUseCase> { singleton { getUserDefinedCompaniesUseCase(di) } }
    bind<MakeCompanyUserDefinedUseCase> { singleton { makeCompanyUserDefinedUseCase(di) } }
    bind<FetchChatRoomCompaniesUseCase> { singleton { getFetchChatRoomCompaniesUseCase(di) } }
    bind<ResetCachedCompaniesUseCase> { singleton { resetCachedCompaniesUseCase(di) } }
}
