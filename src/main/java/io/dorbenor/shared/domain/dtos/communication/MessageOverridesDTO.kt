/*
 * Serializable holder for one optional override, a set of strings.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
class MessageOverridesDTO {
    /**
     * Defaults to null when absent from the serialized input.
     */
    var onlyVisibleFor: Set<String>? = null
}
