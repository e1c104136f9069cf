package io.dorbenor.shared.http

/**
 * Root of the participant phone verification calls (resend SMS, change number).
 */
object VerificationApi {
    const val urlPart = "verification"
}
