/*
 * Builds a new company fetch state flow per call; states emitted before any subscriber exists are
 * dropped.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import kotlinx.coroutines.flow.MutableSharedFlow

internal object FetchCompanyStateFlowProvider : () -> MutableSharedFlow<ReminderViewModel.FetchCompanyState> {
    override fun invoke() = MutableSharedFlow<ReminderViewModel.FetchCompanyState>()
}
