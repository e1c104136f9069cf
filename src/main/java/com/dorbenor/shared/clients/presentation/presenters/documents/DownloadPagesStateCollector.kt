/*
 * Relays each download-pages state from the view model's flow to the presenter's
 * onDownloadPageState handler, unchanged and in the order the flow emits them.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

class DownloadPagesStateCollector(
    private val presenter: DocumentDetailPresenter
) : FlowCollector<DocumentDetailViewModel.DownloadPagesState> {
    override suspend fun emit(value: DocumentDetailViewModel.DownloadPagesState) {
        presenter.onDownloadPageState(value)
    }
}
