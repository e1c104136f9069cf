/*
 * Forwards each document-edit result emitted by a flow to the presenter, acting as that flow's
 * collector.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase

import kotlinx.coroutines.flow.FlowCollector

private class SelectSenderReceiverPresenterEditDocStateCollector(
    private val presenter: SelectSenderReceiverPresenter
) : FlowCollector<EditDocumentUseCase.Result> {

    override suspend fun emit(value: EditDocumentUseCase.Result) {
        // Values reach the presenter one at a time, in emission order, on the collecting
        // coroutine.
        presenter.onEditDocStateChange(value)
    }
}
