/*
 * Leaves the conversation by delegating entirely to the presenter's view model.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

internal suspend fun CommunicationInfoPresenter.leaveCommunication() {
    viewModel.leaveConversation()
}
