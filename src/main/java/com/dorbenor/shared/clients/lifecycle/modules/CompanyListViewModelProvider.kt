/*
 * Creates a CompanyListViewModel from three use cases resolved through Kodein plus the team info
 * provider held by AppInstance, and serves as the creation function for a Kodein binding.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllConnectedCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyListViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object CompanyListViewModelProvider : (NoArgBindingDI<out Any>) -> CompanyListViewModel {
    override fun invoke(provider: NoArgBindingDI<out Any>): CompanyListViewModel {
        val faccuc: FetchAllConnectedCompaniesUseCase = provider.instance()
        val fscuc: FetchSignupCompanyUseCase = provider.instance()
        val fcuc: FetchCompanyUseCase = provider.instance()
        // The team info provider is read from AppInstance on every call instead of being resolved
        // from the container, and is passed by name.
        return CompanyListViewModel(
            faccuc,
            fscuc,
            fcuc,
            teamLoginInfoProvider = AppInstance.teamInfoProvider
        )
    }
}
