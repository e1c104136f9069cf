/*
 * Passes each iCal export result from the collected flow to the reminder view model, in the order
 * it arrives.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.reminders.ExportAllICalUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class ExportICalResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<ExportAllICalUseCase.Result> {
    override suspend fun emit(value: ExportAllICalUseCase.Result) {
        viewModel.onExportICalResult(value)
    }
}
