/*
 * Each call yields a new MutableSharedFlow for selected-filter states, with no replay and no extra
 * buffer.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import kotlinx.coroutines.flow.MutableSharedFlow

internal object SelectedFilterStateFlow: () -> MutableSharedFlow<DocumentsViewModel.SelectedFilterState> {
    override fun invoke(): MutableSharedFlow<DocumentsViewModel.SelectedFilterState> {
        return MutableSharedFlow()
    }
}
