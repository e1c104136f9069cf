/*
 * Passes a role chosen for one participant to the presenter's view model through its setRole
 * method.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import io.dorbenor.shared.domain.dtos.communication.Role

suspend fun CommunicationInfoPresenter.onRoleSelected(
    participantId: String,
    role: Role
) {
    viewModel.setRole(
        participantId,
        role
    )
}
