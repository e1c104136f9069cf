/*
 * Passes the invitation and password unchanged to the view model's acceptInvite and emits no
 * presenter state itself.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO

suspend fun CommunicationListPresenter.acceptInviteWithPassword(
    invitationInfo: InvitationInformationDTO,
    password: String
) {
    viewModel.acceptInvite(invitationInfo, password)
}
