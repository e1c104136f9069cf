/*
 * Keeps a conversation id, token and password, and on invoke passes all three unchanged to the
 * view model's rejectInvite.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

internal class RejectInviteAction(
    private val presenter: CommunicationListPresenter,
    private val conversationId: String,
    private val token: String,
    private val password: String
) {
    suspend fun invoke() {
        presenter.viewModel.rejectInvite(conversationId, token, password)
    }
}
