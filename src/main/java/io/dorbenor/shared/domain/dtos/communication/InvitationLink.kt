/*
 * Serializable invitation made of a token, a role and an optional QR code.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
data class InvitationLink(
    var token: String,
    var role: String,
    var qrCode: String? = null
)
