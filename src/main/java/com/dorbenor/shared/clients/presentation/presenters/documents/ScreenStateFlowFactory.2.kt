package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter.SelectDocState
import kotlinx.coroutines.flow.MutableSharedFlow

private object ScreenStateFlowFactory : () -> MutableSharedFlow<SelectDocState> {
    /**
     * Has no replay or buffer, so states emitted before anyone collects are lost.
     */
    override fun invoke() = MutableSharedFlow<SelectDocState>()
}
