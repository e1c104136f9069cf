/*
 * Decides, for a given acting participant, whether the fixed target participant may be removed:
 * anyone else needs REMOVE_USERS, while the target itself needs LEAVE.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.Permissions

internal class CanParticipantBeRemoved(
    private val toBeRemovedParticipantId: String,
    private val helper: ExtendedConversationHelper
) : (String) -> Boolean {
    override fun invoke(participantId: String) = if (participantId != toBeRemovedParticipantId)
        Permissions.Space.REMOVE_USERS in helper.getPermissions(participantId = participantId)
    else
        Permissions.Space.LEAVE in helper.getPermissions(participantId = participantId)
}
