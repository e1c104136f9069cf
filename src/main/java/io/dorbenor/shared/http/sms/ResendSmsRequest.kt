/*
 * Serializable body naming the conversation and participant for an SMS resend.
 */
package io.dorbenor.shared.http.sms

import kotlinx.serialization.Serializable

@Serializable
data class ResendSmsRequest(
    val conversationId: String,
    val participantId: String
)
