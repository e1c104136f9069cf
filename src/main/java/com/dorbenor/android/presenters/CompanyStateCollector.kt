/*
 * Adapts the presenter to a coroutine FlowCollector, so each company state the view model emits
 * goes straight to onCompanyFetched.
 */
package com.dorbenor.android.presenters

import com.dorbenor.shared.clients.presentation.viewModels.authentication.SplashViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class CompanyStateCollector(
    private val presenter: SplashActivityPresenter
) : FlowCollector<SplashViewModel.FetchBrandCompanyState> {
    override suspend fun emit(value: SplashViewModel.FetchBrandCompanyState) {
        presenter.onCompanyFetched(value)
    }

}
