package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Fresh flow per call, and emit suspends until every subscriber receives the value.
 */
object DynamicActionsViewStateFlowFactory : () -> MutableSharedFlow<DocumentDetailPresenter.DynamicActionsViewState> {
    // Creates the dynamic-actions view state flow used by the presenter.
    override fun invoke() = MutableSharedFlow<DocumentDetailPresenter.DynamicActionsViewState>()
}
