/*
 * Passes each team-member fetch result from the collected flow to the reminder view model, so the
 * view model reacts in the order results arrive.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.domain.companies.FetchAllTeamMembersUseCase
import kotlinx.coroutines.flow.FlowCollector

internal class FetchAllTeamMembersResultCollector<T>(
    private val viewModel: ReminderViewModel
) : FlowCollector<FetchAllTeamMembersUseCase.Result> {
    override suspend fun emit(value: FetchAllTeamMembersUseCase.Result) {
        viewModel.onFetchAllTeamMembersResult(value)
    }
}
