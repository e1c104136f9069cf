/*
 * Subscribes the presenter to the view model's delete-document states, handing each emitted state
 * to the presenter through a private collector. Delivery stops only when the calling coroutine is
 * cancelled.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteDocumentObserver(
    private val presenter: DocumentListPresenter,
) {
    // Collecting a shared flow never completes normally.
    suspend operator fun invoke() {
        presenter.viewModel.deleteDocumentState.collect(DeleteDocumentStateCollector(presenter))
    }

    private class DeleteDocumentStateCollector(
        private val presenter: DocumentListPresenter,
    ): FlowCollector<DocumentsViewModel.DeleteDocumentState> {

        /**
         * Runs inside the collecting coroutine, so a slow presenter handler holds back delivery of
         * the next state.
         */
        override suspend fun emit(value: DocumentsViewModel.DeleteDocumentState) {
            presenter.onDeleteDocumentStateUpdate(value)
        }
    }
}
