/*
 * Passes each result of the member document access check, as the flow delivers it, straight to the
 * reminder view model's handler.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.reminders.CheckMemberDocAccessUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class CheckMemberAccessResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<CheckMemberDocAccessUseCase.Result> {
    override suspend fun emit(value: CheckMemberDocAccessUseCase.Result) {
        viewModel.onCheckMemberAccessResult(value)
    }
}
