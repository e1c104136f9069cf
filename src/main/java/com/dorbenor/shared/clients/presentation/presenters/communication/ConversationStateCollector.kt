/*
 * Forwards each conversationState value to onConversationStateChange; perform stays suspended
 * while collection runs.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

private class ConversationStateCollector(
    private val presenter: ConversationRequestActionPresenter,
) {
    suspend fun perform() {
        presenter.viewModel.conversationState.collect {
            presenter.onConversationStateChange(it)
        }
    }
}
