/*
 * Voice call message of type VOICE with optional start and end times, a call log id and the
 * callee. It is serialized through VoiceMessageSerializer.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import com.soywiz.klock.DateTime

import io.dorbenor.shared.serialization.serializer.communication.VoiceMessageSerializer

import kotlinx.serialization.Serializable

@Serializable(with = VoiceMessageSerializer::class)
class VoiceMessageDTO() : MessageDTO(MessageType.VOICE) {
    companion object {
        @Suppress("ConstPropertyName")
        private const val serialVersionUID = -4182411943088503008
    }

    var startTime: DateTime? = null
    var endTime: DateTime? = null
    var callLogId: String? = null

    var callee: String? = null

    /**
     * Whole seconds between start and end, truncated by integer division, so 2500 ms gives 2. It
     * is -1 when either time is null.
     */
    val lengthInSeconds: Long
        get() {
            return if (startTime != null && endTime != null) {
                (endTime!!.unixMillisLong - startTime!!.unixMillisLong) / 1000
            } else -1
        }

    constructor(senderId: String? = null, message: String? = null) : this() {
        this.senderId = senderId
        this.message = message
    }
}
