package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A new flow per call, with no replay and no extra buffer.
 */
object DocMetaDataViewStateFlowFactory : () -> MutableSharedFlow<DocumentDetailPresenter.DocMetaDataViewState> {
    // Creates the metadata view state flow used by the presenter.
    override fun invoke() = MutableSharedFlow<DocumentDetailPresenter.DocMetaDataViewState>()
}
