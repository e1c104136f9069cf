/*
 * Serializable conversation statuses, each able to carry a mutable default icon string.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
enum class ConversationStatus(var defaultIcon: String? = null) {
    OPEN,
    FINISHED,
    RESTARTED,
    CLOSED,
    UNKNOWN,

    /**
     * Only these two entries set an icon; the rest leave it null.
     */
    REJECTED("rejected"),
    ACCEPTED("accepted")
}
