/*
 * Passes each dynamic-actions view state from the flow to the fragment's handler, and drops any
 * state that arrives while the fragment is not visible.
 */
package com.dorbenor.android.views.documents

import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter

import kotlinx.coroutines.flow.FlowCollector

internal class DocumentDetailActionsCollector(
    private val fragment: DocumentDetailFragment
) : FlowCollector<DocumentDetailPresenter.DynamicActionsViewState> {

    override suspend fun emit(state: DocumentDetailPresenter.DynamicActionsViewState) {
        if (fragment.isVisible) {
            fragment.handleActionStateChange(state)
        }
    }
}
