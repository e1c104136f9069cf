/*
 * Passes each tax-export view state from the flow to the fragment's export handler, and drops any
 * state that arrives while the fragment is not visible.
 */
package com.dorbenor.android.views.documents

import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter

import kotlinx.coroutines.flow.FlowCollector

internal class DocumentDetailTaxExportCollector(
    private val fragment: DocumentDetailFragment
) : FlowCollector<DocumentDetailPresenter.DocTaxExportViewState> {

    override suspend fun emit(state: DocumentDetailPresenter.DocTaxExportViewState) {
        if (fragment.isVisible) {
            fragment.handleDocExportStateChange(state)
        }
    }
}
