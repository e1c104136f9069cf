/*
 * Serializable request pairing a box name with a QR code string; neither has a default, so both
 * must be present.
 */
package io.dorbenor.shared.domain.dtos.fileeebox

import kotlinx.serialization.Serializable

@Serializable
data class DorbenorBoxAddRequest(
    val boxName: String,
    val qrCode: String
)
