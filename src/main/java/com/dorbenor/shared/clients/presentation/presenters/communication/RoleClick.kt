/*
 * Handles a tap on a participant's role: tapping oneself navigates to the profile. Otherwise the
 * participant actions state is emitted only when the permission check succeeds and the role, email
 * and conversation are all found. Any missing piece ends the call without emitting anything.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.participants.Participant

internal suspend fun CommunicationInfoPresenter.roleClick(participant: Participant, userCompanyId: String) {
    if (participant.id == userCompanyId) {
        screenState.emit(CommunicationInfoPresenter.CommunicationInfoState.NavigateToProfile)
        return
    }

    // Role actions are only offered to users allowed to edit permissions
    val permission = viewModel.conversationWrapper?.conversationHelper?.checkPermission(Permissions.Space.EDIT_PERMISSIONS)?.execute() ?: return

    // A null check result has already returned through the elvis above, so this guard handles only
    // an explicit false.
    if (!permission) return

    val role = viewModel.conversationWrapper?.conversationHelper?.getRole(participant.id)?.execute() ?: return
    val email = viewModel.getParticipantEmail(participant) ?: return
    val conversation = viewModel.conversationWrapper?.conversation ?: return

    screenState.emit(CommunicationInfoPresenter.CommunicationInfoState.ShowParticipantActions(
        conversation = conversation,
        participant = participant,
        participantEmail = email,
        role = role
    ))
}
