/*
 * Passes each date-span reminder fetch result from the collected flow to the view model's month
 * handler, in the order the flow emits them.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDateSpanUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class FetchForMonthResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<FetchRemindersForDateSpanUseCase.Result> {
    override suspend fun emit(value: FetchRemindersForDateSpanUseCase.Result) {
        viewModel.onFetchForMonthResult(value)
    }
}
