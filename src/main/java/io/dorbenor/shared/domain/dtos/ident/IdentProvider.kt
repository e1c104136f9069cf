package io.dorbenor.shared.domain.dtos.ident

import kotlinx.serialization.Serializable

/**
 * Ident providers (i.e. service providers allowing to identify users)
 */
@Serializable
enum class IdentProvider {
    /**
     * Serialized by constant name, so renaming NECT changes the wire value.
     */
    NECT,
}
