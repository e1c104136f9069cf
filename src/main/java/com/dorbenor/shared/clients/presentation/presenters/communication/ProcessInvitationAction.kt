/*
 * On invoke, asks the presenter's view model for the invite info of the stored conversation token.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

internal class ProcessInvitationAction(
    private val presenter: CommunicationListPresenter,
    private val conversationToken: String
) {
    suspend fun invoke() {
        presenter.viewModel.getInviteInfo(conversationToken)
    }
}
