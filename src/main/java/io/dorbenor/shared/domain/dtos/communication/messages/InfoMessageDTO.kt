package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.serialization.serializer.communication.InfoMessageSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Serialization always goes through InfoMessageSerializer, the same object the companion
 * serializer() returns.
 */
@Serializable(with = InfoMessageSerializer::class)
class InfoMessageDTO : MessageDTO {

    constructor() : super(MessageType.INFO)
    /**
     * Create a new instance with given message text
     */
    constructor(message: String, senderId: String? = null) : this() {
        // Delegating to this() first fixes the type to INFO before message and senderId are set; a
        // null senderId is stored as given.
        this.message = message
        this.senderId = senderId
    }

    /**
     * Icon which should be displayed before this message
     */
    var iconId: String? = null

    /**
     * Color in which the message icon should be tinted
     */
    var iconCode: String? = null

    /**
     * Replacements for bundled strings
     */
    var replacements: Map<String, String>? = null

    /**
     * In case a i18n key is used in message, this message is used as fallback.
     */
    var fallbackMessage: String? = null

    /**
     * fallbackMessage is not part of this string output.
     */
    override fun toStringHelper(): ObjectStringBuilder<*> = super.toStringHelper()
        .add(this::iconId)
        .add(this::iconCode)
        .add(this::replacements)

    companion object {
        @Suppress("unused")
        private const val serialVersionUID: Long = 3347499295211425699L
    }
}
