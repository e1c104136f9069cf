/*
 * Hands each fetch-all reminder state collected from a flow to the presenter's
 * onReminderStateChange, which alone decides how the list reacts.
 */
package com.dorbenor.shared.clients.presentation.presenters.reminders

import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class FetchAllReminderStateCollector constructor(
    private val presenter: ReminderTaskListPresenter
) : FlowCollector<ReminderViewModel.FetchAllReminderState> {

    override suspend fun emit(value: ReminderViewModel.FetchAllReminderState) {
        presenter.onReminderStateChange(value)
    }
}
