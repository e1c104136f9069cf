/*
 * Carries a change in conversation status as a message with an optional icon. The message is
 * visible only when an icon resolves, and the status's default icon is used when none is set on
 * the message.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.dtos.communication.ConversationStatus
import io.dorbenor.shared.domain.dtos.communication.HasVisibility
import io.dorbenor.shared.serialization.serializer.communication.StatusMessageSerializer
import io.dorbenor.shared.utils.extensions.emptyToNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = StatusMessageSerializer::class)
class StatusMessageDTO(var status: ConversationStatus) : MessageDTO(
    MessageType.STATUS
), HasVisibility {
    override val visible: Boolean
        get() = displayIcon != null

    var icon: String? = null
    /**
     * An empty icon string counts as unset through emptyToNull, so status.defaultIcon is used.
     * visible is false only when both are missing.
     */
    val displayIcon: String?
        get() {
            return icon.emptyToNull() ?: status.defaultIcon
        }

    /**
     * senderId and message are set on the base class after the primary constructor has run, and
     * both default to null.
     */
    constructor(status: ConversationStatus, senderId: String? = null, message: String? = null) : this(status) {
        super.senderId = senderId
        super.message = message
    }

    /**
     * Base attributes are copied first, then the icon. The status object is shared with the
     * original.
     */
    fun copy() = let { original ->
        StatusMessageDTO(original.status).also {
            it.copyBaseAttributes(original)
            it.icon = original.icon
        }
    }

    companion object {
        @Suppress("unused")
        private const val serialVersionUID = -1541000193500358631L
    }
}
