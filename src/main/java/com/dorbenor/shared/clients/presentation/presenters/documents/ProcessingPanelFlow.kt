/*
 * Creates a new MutableSharedFlow of processing panel states on each call; with no replay,
 * emissions made before anyone collects are lost.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

object ProcessingPanelFlow : () -> MutableSharedFlow<DocumentDetailPresenter.ProcessingPanelViewState> {
    override fun invoke(): MutableSharedFlow<DocumentDetailPresenter.ProcessingPanelViewState> {
        return MutableSharedFlow<DocumentDetailPresenter.ProcessingPanelViewState>()
    }
}
