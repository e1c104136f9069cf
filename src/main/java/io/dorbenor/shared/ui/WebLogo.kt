package io.dorbenor.shared.ui

import kotlinx.serialization.Serializable

/**
 * logoUrl has no default, so decoding fails when it is absent.
 */
@Serializable
public data class WebLogo(
    val logoUrl: String,
) : Logo() {
    // Serialized, but not part of equals/hashCode/toString
    override val type: LogoType = LogoType.WEB_LOGO
}
