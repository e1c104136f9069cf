/*
 * Returns a new SelectedFilterState shared flow per call; it keeps no replay, so emissions with no
 * collector are lost.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

private object SelectedFilterStateFactory :
    () -> MutableSharedFlow<SelectDocumentsViewModel.SelectedFilterState> {
    override fun invoke(): MutableSharedFlow<SelectDocumentsViewModel.SelectedFilterState> {
        return MutableSharedFlow()
    }
}
