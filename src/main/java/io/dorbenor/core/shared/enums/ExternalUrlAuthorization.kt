/*
 * Serializable enum with two external URL authorization modes: HEADER or NONE.
 */
package io.dorbenor.core.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class ExternalUrlAuthorization {
    HEADER, NONE
}
