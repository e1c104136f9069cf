/*
 * Emits DismissWithError carrying null instead of the failure text that the presenter's own error
 * paths use.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

private class RequestActionFulfilledAction(
    private val presenter: ConversationRequestActionPresenter,
) {
    suspend fun perform() {
        presenter.viewState.emit(ConversationRequestActionPresenter.ReqActionViewState.DismissWithError(null))
    }
}
