/*
 * Serializable pair holding a link and a QR code, both required strings.
 */
package io.dorbenor.shared.domain.dtos.action

import kotlinx.serialization.Serializable

@Serializable
data class ActionLinkData(
    val link: String,
    val qrCode: String
)
