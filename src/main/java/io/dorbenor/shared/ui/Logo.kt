/*
 * Sealed logo base with a custom serializer; each subclass sets the type, and the badge is
 * optional.
 */
package io.dorbenor.shared.ui

import io.dorbenor.shared.serialization.serializer.LogoSerializer

import kotlinx.serialization.Serializable

@Serializable(with = LogoSerializer::class)
sealed class Logo {
    abstract val type: LogoType

    var badge: Badge<*>? = null
}
