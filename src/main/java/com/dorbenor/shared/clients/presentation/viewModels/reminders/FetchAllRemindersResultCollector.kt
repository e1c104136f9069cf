/*
 * Passes each fetch-all-reminders result from the collected flow to the reminder view model, in
 * the order the flow emits them.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.reminders.FetchAllRemindersUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class FetchAllRemindersResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<FetchAllRemindersUseCase.Result> {
    override suspend fun emit(value: FetchAllRemindersUseCase.Result) {
        viewModel.onFetchAllRemindersResult(value)
    }
}
