package com.dorbenor.shared.clients.presentation.presenters.documents

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Without replay, an emission made before anyone subscribes is dropped, not kept.
 */
object DocTaxExportViewStateFlowFactory : () -> MutableSharedFlow<DocumentDetailPresenter.DocTaxExportViewState> {
    // Creates the tax-export view state flow used by the presenter.
    override fun invoke() = MutableSharedFlow<DocumentDetailPresenter.DocTaxExportViewState>()
}
