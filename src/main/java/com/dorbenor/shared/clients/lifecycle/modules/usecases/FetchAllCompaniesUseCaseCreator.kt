/*
 * Builds a FetchAllCompaniesUseCase for a Kodein binding. The company repository is resolved from
 * the container that is passed in. The company API and network status provider are read from
 * AppInstance on every invocation.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.companies.FetchAllCompaniesUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.generic

internal object FetchAllCompaniesUseCaseCreator : Function1<NoArgBindingDI<Any>, FetchAllCompaniesUseCase> {

    /**
     * A null tag selects the untagged CompanyRepository binding from the container.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>): FetchAllCompaniesUseCase = FetchAllCompaniesUseCase(
        companyRepository = bindingDI.directDI.Instance(generic<CompanyRepository>(), null),
        companyApi = AppInstance.apiCallHelper.companyApi,
        networkStatusProvider = AppInstance.networkStatusProvider,
    )
}
