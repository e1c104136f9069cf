/*
 * Collects recent-company fetch results for the view model, forwarding each
 * FetchRecentCompaniesUseCase result to onRecentCompaniesStateChange on the model passed in at
 * construction.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase
import kotlinx.coroutines.flow.FlowCollector

class RecentCompaniesCollector(private val  model : ContactOrConversationViewModel): FlowCollector<FetchRecentCompaniesUseCase.Result> {
    override suspend fun emit(value: FetchRecentCompaniesUseCase.Result) {
        model.onRecentCompaniesStateChange(value)
    }

}
