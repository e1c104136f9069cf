/*
 * Serializable set of states an identification process can be in.
 */
package io.dorbenor.shared.domain.dtos.ident

import kotlinx.serialization.Serializable

@Serializable
enum class IdentStatus {
    NEW,
    IN_PROCESS,
    COMPLETED,
    FAILED,
}
