/*
 * Adapts the inbox presenter into a flow collector for sync status updates.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.provider.SyncApiStatus
import kotlinx.coroutines.flow.FlowCollector

class InboxSyncProgressCollector(
    private val presenter: InboxPresenter
) : FlowCollector<SyncApiStatus> {

    override suspend fun emit(value: SyncApiStatus) {
        // Each status goes to the presenter as received.
        presenter.onSyncProgress(value)
    }
}
