/*
 * Forwards every company fetch result the collector receives straight to the view model's
 * onCompanyChanged, with no filtering or buffering.
 */
package com.dorbenor.android.conversation.presentation

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import kotlinx.coroutines.flow.FlowCollector

private class CompanyChangeCollector(private val viewModel: ConversationDetailViewModel) :
    FlowCollector<FetchCompanyUseCase.Result> {

    override suspend fun emit(value: FetchCompanyUseCase.Result) {
        viewModel.onCompanyChanged(value)
    }
}
