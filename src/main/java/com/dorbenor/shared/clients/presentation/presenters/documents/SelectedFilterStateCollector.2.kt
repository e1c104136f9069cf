package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel.SelectedFilterState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Relays selected filter updates to the presenter, which decides how the screen reacts.
 */
private class SelectedFilterStateCollector(private val presenter: SelectDocumentsPresenter) :
    FlowCollector<SelectedFilterState> {
    override suspend fun emit(value: SelectedFilterState) {
        presenter.onSelectedFilterStateUpdate(value)
    }
}
