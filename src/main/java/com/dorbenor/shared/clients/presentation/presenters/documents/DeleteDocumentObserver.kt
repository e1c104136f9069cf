package com.dorbenor.shared.clients.presentation.presenters.documents

internal class DeleteDocumentObserver(
    private val presenter: DocumentListPresenter,
) {
    // Collecting a shared flow never completes normally.
    suspend operator fun invoke() {
        // Holds its coroutine while collecting, so launch it separately and cancel it to stop.
        presenter.viewModel.deleteDocumentState.collect(DeleteDocumentStateCollector(presenter))
    }
}
