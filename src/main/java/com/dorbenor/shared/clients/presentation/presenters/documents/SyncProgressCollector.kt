/*
 * Acts as a flow collector that passes each sync status to the presenter's progress handler.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.provider.SyncApiStatus
import kotlinx.coroutines.flow.FlowCollector

internal class SyncProgressCollector(
    private val presenter: DocumentListPresenter,
) : FlowCollector<SyncApiStatus> {
    /**
     * Runs inside the collecting coroutine, so the next status waits until the presenter has
     * handled this one.
     */
    override suspend fun emit(value: SyncApiStatus) {
        presenter.onSyncProgress(value)
    }
}
