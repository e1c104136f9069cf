/*
 * Emits a navigation state that carries the view model's conversation wrapper, and emits nothing
 * when the wrapper is null.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

internal suspend fun CommunicationInfoPresenter.inviteParticipants() {
    viewModel.conversationWrapper?.let {
        screenState.emit(CommunicationInfoPresenter.CommunicationInfoState.NavigateToInviteParticipants(it))
    }
}
