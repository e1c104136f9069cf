package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

/**
 * Login types used when connecting external accounts.
 */
@Serializable
enum class ExportAuthType {
    /**
     * The only defined type; serialization writes it by its constant name.
     */
    SIMPLE_LOGIN
}
