package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Each call returns a separate flow, with no replay of earlier states.
 */
object EditDocStateFlowFactory : () -> MutableSharedFlow<DocumentDetailPresenter.EditDocViewState> {
    // Creates the edit-document view state flow used by the presenter.
    override fun invoke() = MutableSharedFlow<DocumentDetailPresenter.EditDocViewState>()
}
