package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Each call builds a new flow without replay, so unobserved emissions are lost.
 */
object DocDetailStateFlowFactory : () -> MutableSharedFlow<DocumentDetailPresenter.DocumentDetailViewState> {
    // Creates the detail view state flow used by the presenter.
    override fun invoke() = MutableSharedFlow<DocumentDetailPresenter.DocumentDetailViewState>()
}
