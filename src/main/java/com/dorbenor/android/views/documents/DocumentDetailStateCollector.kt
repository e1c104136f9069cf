/*
 * Passes each main document-detail view state from the flow to the fragment's handler, and drops
 * any state that arrives while the fragment is not visible.
 */
package com.dorbenor.android.views.documents

import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter

import kotlinx.coroutines.flow.FlowCollector

internal class DocumentDetailStateCollector(
    private val fragment: DocumentDetailFragment
) : FlowCollector<DocumentDetailPresenter.DocumentDetailViewState> {

    override suspend fun emit(state: DocumentDetailPresenter.DocumentDetailViewState) {
        if (fragment.isVisible) {
            fragment.handleDetailStateChange(state)
        }
    }
}
