/*
 * Passes each company fetch result from the collected flow to the reminder view model, in the
 * order it arrives.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class FetchCompanyResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<FetchCompanyUseCase.Result> {
    override suspend fun emit(value: FetchCompanyUseCase.Result) {
        viewModel.onFetchCompanyResult(value)
    }
}
