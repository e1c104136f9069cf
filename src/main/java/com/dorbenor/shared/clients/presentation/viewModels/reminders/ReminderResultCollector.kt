/*
 * Passes each single-reminder fetch result from the collected flow to the reminder view model, in
 * the order it arrives.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.reminders.FetchReminderUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class ReminderResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<FetchReminderUseCase.Result> {
    override suspend fun emit(value: FetchReminderUseCase.Result) {
        viewModel.onReminderResult(value)
    }
}
