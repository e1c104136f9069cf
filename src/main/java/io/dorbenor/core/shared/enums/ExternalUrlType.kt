/*
 * Serializable enum of two external URL kinds: dropdown source and validation.
 */
package io.dorbenor.core.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class ExternalUrlType {
    EXTERNAL_DROPDOWN_SOURCE, VALIDATION
}
