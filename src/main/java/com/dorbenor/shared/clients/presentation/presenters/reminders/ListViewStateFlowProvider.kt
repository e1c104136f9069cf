/*
 * Builds a list view state flow without replay, so late collectors miss earlier states.
 */
package com.dorbenor.shared.clients.presentation.presenters.reminders

import kotlinx.coroutines.flow.MutableSharedFlow

internal fun listViewStateFlowProvider(): MutableSharedFlow<ReminderTaskListPresenter.ReminderTaskListViewState> =
    MutableSharedFlow()
