/*
 * Forwards each export-to-iCal state collected from a flow straight to the presenter's
 * onExportICalState, keeping no state of its own.
 */
package com.dorbenor.shared.clients.presentation.presenters.reminders

import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ExportICalStateCollector constructor(
    private val presenter: ReminderTaskListPresenter
) : FlowCollector<ReminderViewModel.ExportICalState> {

    override suspend fun emit(value: ReminderViewModel.ExportICalState) {
        presenter.onExportICalState(value)
    }
}
