/*
 * Holds a signing callback's details: session, document, signature time, and the signer's user
 * agent and IP.
 */
package io.dorbenor.shared.domain.dtos.signing

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * The timestamp is encoded through DateTimeSerializer rather than a default serializer.
 */
@Serializable
data class SignCallbackResponse(
    val sessionId: String,
    val documentId: String,
    @Serializable(DateTimeSerializer::class)
    val signatureTimeStamp: DateTime,
    val signatureUserAgent: String,
    val signerIp: String,
)
