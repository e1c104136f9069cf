/*
 * Sends each processing-panel view state to the meta container's upload status view, and drops any
 * state that arrives while the fragment is not visible.
 */
package com.dorbenor.android.views.documents

import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter

import kotlinx.coroutines.flow.FlowCollector

internal class DocumentDetailProcessingCollector(
    private val fragment: DocumentDetailFragment
) : FlowCollector<DocumentDetailPresenter.ProcessingPanelViewState> {

    override suspend fun emit(state: DocumentDetailPresenter.ProcessingPanelViewState) {
        if (fragment.isVisible) {
            fragment.binding.metaContainer.renderUploadStatus(state)
        }
    }
}
