/*
 * Passes each create-reminder result from the collected flow to the reminder view model, in the
 * order the flow emits them.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.reminders.CreateReminderUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class CreateReminderResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<CreateReminderUseCase.Result> {
    override suspend fun emit(value: CreateReminderUseCase.Result) {
        viewModel.onCreateReminderResult(value)
    }
}
