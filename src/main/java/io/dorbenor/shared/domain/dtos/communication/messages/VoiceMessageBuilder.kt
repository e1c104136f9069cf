/*
 * Fluent builder for VoiceMessageDTO. Each with-method sets a field and returns the builder, and
 * createMessage copies the sender, message text, call times and callee into a new DTO.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import com.soywiz.klock.DateTime

class VoiceMessageBuilder : MessageBuilder<VoiceMessageBuilder, VoiceMessageDTO>() {
    private var callee: String? = null

    /**
     * The default window ends when the builder is created and starts 1000 ms earlier, so a message
     * built without times reports a length of one second.
     */
    private var startTime = DateTime(DateTime.nowUnixLong() - (1000))
    private var endTime = DateTime(DateTime.nowUnixLong())

    fun withDuration(seconds: Int): VoiceMessageBuilder {
        val now = DateTime(DateTime.nowUnixLong())
        // seconds is widened to Long before multiplying, so 90 gives a start 90000 ms before now.
        val before = DateTime(now.unixMillisLong - (seconds * 1000L))
        return withStartAndEnd(before, now)
    }

    fun withStartAndEnd(startTime: DateTime, endTime: DateTime): VoiceMessageBuilder {
        this.startTime = startTime
        this.endTime = endTime
        return this
    }

    fun withCallee(callee: String): VoiceMessageBuilder {
        this.callee = callee
        return this
    }

    override fun createMessage(): VoiceMessageDTO {
        return VoiceMessageDTO(senderId, message).also {
            it.startTime = startTime
            it.endTime = endTime
            it.callee = callee
        }
    }
}
