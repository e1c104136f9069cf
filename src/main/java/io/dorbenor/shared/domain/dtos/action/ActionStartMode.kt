/*
 * Serializable enum of three start modes, which kotlinx serialization encodes by constant name by
 * default.
 */
package io.dorbenor.shared.domain.dtos.action

import kotlinx.serialization.Serializable

@Serializable
enum class ActionStartMode {
    ALWAYS_NEW,
    OPTIONAL_NEW,
    UNIQUE
}
