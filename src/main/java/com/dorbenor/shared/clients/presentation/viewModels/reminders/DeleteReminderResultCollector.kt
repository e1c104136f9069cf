/*
 * Passes each delete-reminder result from the collected flow to the reminder view model, in the
 * order the flow emits them.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.reminders.DeleteReminderUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteReminderResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<DeleteReminderUseCase.Result> {
    override suspend fun emit(value: DeleteReminderUseCase.Result) {
        viewModel.onDeleteReminderResult(value)
    }
}
