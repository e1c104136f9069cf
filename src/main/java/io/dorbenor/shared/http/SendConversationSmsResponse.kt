/*
 * Holds the reply to a conversation SMS send: how many seconds resending is blocked and when it
 * reopens.
 */
package io.dorbenor.shared.http

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SendConversationSmsResponse(
    val secondsBlocked: Long,
    @Serializable(DateTimeSerializer::class) val nextResendAllowedAt: DateTime,
)
