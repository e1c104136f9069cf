/*
 * Asks the view model to resend the participant's invite for the presenter's conversationId.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.participants.Participant

internal suspend fun CommunicationInfoPresenter.resendInvite(participant: Participant) {
    viewModel.resendInvite(conversationId, participant)
}
