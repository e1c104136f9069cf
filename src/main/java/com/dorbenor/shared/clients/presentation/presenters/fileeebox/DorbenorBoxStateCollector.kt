package com.dorbenor.shared.clients.presentation.presenters.fileeebox

import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emit suspends until onDorbenorBoxStateChanged returns, so the upstream flow waits for each state
 * to be handled.
 */
class DorbenorBoxStateCollector(val presenter: DorbenorBoxDetailPresenter) : FlowCollector<BoxDetailViewModel.FetchDorbenorBoxState> {
    override suspend fun emit(value: BoxDetailViewModel.FetchDorbenorBoxState) {
        presenter.onDorbenorBoxStateChanged(value)
    }
}
