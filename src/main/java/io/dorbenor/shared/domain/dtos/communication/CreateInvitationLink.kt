/*
 * Serializable request carrying only an optional role for an invitation link.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
data class CreateInvitationLink(
        var role: String? = null
)
