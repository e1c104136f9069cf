/*
 * Turns loaded month results into a calendar decoration. Other fetch states are ignored. Only a
 * ShowLoaded result whose range spans enough days is counted per day and emitted on the
 * presenter's listViewState.
 */
package com.dorbenor.shared.clients.presentation.presenters.reminders

import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class FetchForMonthStateCollector constructor(
    private val presenter: ReminderTaskListPresenter
) : FlowCollector<ReminderViewModel.FetchForMonthState> {

    override suspend fun emit(value: ReminderViewModel.FetchForMonthState) {
        // Non-loaded states emit nothing. For example, a start on day 1 and an end on day 30 give
        // 29, which is above 25, so decoration follows.
        if (value is ReminderViewModel.FetchForMonthState.ShowLoaded) {
            // Only decorate the calendar when the loaded range covers most of a month
            if (value.endDate.toDateTime().dayOfMonth - 
                    value.startDate.toDateTime().dayOfMonth > 25
            ) {
                val dayWiseReminderCounter =
                    with(presenter) { value.reminders.getDayWiseCounter() }.toList()

                presenter.listViewState.emit(
                    ReminderTaskListPresenter.ReminderTaskListViewState.DecorateCalender(
                        dayWiseReminderCounter
                    )
                )
            }
        }
    }
}
