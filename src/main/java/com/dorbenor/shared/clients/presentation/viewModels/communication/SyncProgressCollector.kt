/*
 * Passes each SyncApiStatus collected from a flow straight to
 * CommunicationListViewModel.onSyncProgress, unchanged and in arrival order, returning that call's
 * result from emit.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.provider.SyncApiStatus
import kotlinx.coroutines.flow.FlowCollector

internal class SyncProgressCollector(
    private val viewModel: CommunicationListViewModel
) : FlowCollector<SyncApiStatus> {
    override suspend fun emit(value: SyncApiStatus) = viewModel.onSyncProgress(value)
}
