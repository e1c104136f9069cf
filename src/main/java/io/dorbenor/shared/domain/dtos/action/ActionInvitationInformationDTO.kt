/*
 * Serializable invitation details: the three flags default to false, so decoding may omit them,
 * while title and the nullable invitationText must be supplied.
 */
package io.dorbenor.shared.domain.dtos.action

import kotlinx.serialization.Serializable

@Serializable
data class ActionInvitationInformationDTO(
    val title: String,
    val inviteWithToS: Boolean = false,
    val accepted: Boolean = false,
    val passwordRequired: Boolean = false,
    val invitationText: String?
)
