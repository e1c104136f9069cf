/*
 * Picks a screen state for a tapped participant: a participant whose id equals userCompanyId
 * navigates to the profile, and any other participant gets an info state.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.participants.Participant

internal suspend fun CommunicationInfoPresenter.participantClick(participant: Participant, userCompanyId: String) {
    if (participant.id != userCompanyId) screenState.emit(CommunicationInfoPresenter.CommunicationInfoState.ShowParticipantInfo(participant))
    else screenState.emit(CommunicationInfoPresenter.CommunicationInfoState.NavigateToProfile)
}
