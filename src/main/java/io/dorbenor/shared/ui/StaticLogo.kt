/*
 * Describes a serializable logo made of an id and two colors, tagged with a fixed logo type.
 */
package io.dorbenor.shared.ui

import kotlinx.serialization.Serializable

/**
 * Colors missing from decoded input take these hex defaults.
 */
@Serializable
public data class StaticLogo(
    val id: String,
    val foregroundColor: String = "#ffffff",
    val backgroundColor: String = "#0CA678",
) : Logo() {
    // Serialized, but not part of equals/hashCode/toString
    override val type: LogoType = LogoType.STATIC_LOGO
}
