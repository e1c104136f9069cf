package com.dorbenor.shared.clients.presentation.presenters.communication

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Creates the flow backing the presenter's lazy view state.
 */
internal object ViewStateFactory : () -> MutableSharedFlow<ConversationRequestActionPresenter.ReqActionViewState> {
    /**
     * Each call returns a new flow with no replay and no buffer.
     */
    override fun invoke(): MutableSharedFlow<ConversationRequestActionPresenter.ReqActionViewState> = MutableSharedFlow()
}
