/*
 * Adapts the inbox presenter into a flow collector that receives failed-upload fetch states.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.InboxViewModel
import kotlinx.coroutines.flow.FlowCollector

class InboxFailedUploadsCollector(
    private val presenter: InboxPresenter
) : FlowCollector<InboxViewModel.FetchFailedUploadsState> {

    override suspend fun emit(value: InboxViewModel.FetchFailedUploadsState) {
        // Each emitted state, including repeats, is handed unchanged to the presenter.
        presenter.onFailedUploadsStateChange(value)
    }
}
