/*
 * Returns a new DocumentListViewState shared flow per call; it replays nothing, so early emissions
 * are lost.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import kotlinx.coroutines.flow.MutableSharedFlow

private object DocumentListViewStateFlowFactory : () -> MutableSharedFlow<SelectDocumentsViewModel.DocumentListViewState> {
    override fun invoke() = MutableSharedFlow<SelectDocumentsViewModel.DocumentListViewState>()
}
