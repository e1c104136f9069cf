/*
 * Carries eight optional, mutable colour code strings as a kotlinx-serializable data class.
 */
package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so input that lacks any of these keys still decodes.
 */
@Serializable
data class BrandingColorsApiDTO(
    var logoBackgroundColorCode: String? = null,
    var logoTextColorCode: String? = null,
    var primaryColorCode: String? = null,
    var primaryTextColorCode: String? = null,
    var secondaryColorCode: String? = null,
    var secondaryTextColorCode: String? = null,
    var interactionColorCode: String? = null,
    var warningColorCode: String? = null
)
