/*
 * Passes each edit-reminder result from the collected flow to the reminder view model, in the
 * order it arrives.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.reminders.EditReminderUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class EditReminderResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<EditReminderUseCase.Result> {
    override suspend fun emit(value: EditReminderUseCase.Result) {
        viewModel.onEditReminderResult(value)
    }
}
