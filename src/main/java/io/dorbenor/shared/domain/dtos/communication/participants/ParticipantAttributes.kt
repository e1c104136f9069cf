package io.dorbenor.shared.domain.dtos.communication.participants

object ParticipantAttributes {
    const val CREATE_EXTERNAL_USER = "dorbenor:create-external-user"
    // Prevents external users being automatically invited to the conversation
    const val DISABLE_EXTERNAL_AUTO_INVITE = "dorbenor:disable-external-auto-invite"

    /**
     * The two keys above spell this prefix out literally, so changing it here leaves them
     * unchanged.
     */
    const val DORBENOR_PREFIX = "dorbenor:"
    const val TEAM_ID = "${DORBENOR_PREFIX}teamId"
    const val CREATED_FROM = "${DORBENOR_PREFIX}created-from"

    // Users with this attribute are unverified email users.
    const val EMAIL_VERIFICATION_MISSING = "email:verification:missing"

    const val POSTBOX_CUSTOMER_ID = "${DORBENOR_PREFIX}postbox:customerId"
    const val POSTBOX_PHONENR = "${DORBENOR_PREFIX}postbox:phonenr"

    /**
     * Like EMAIL_VERIFICATION_MISSING, this key has no prefix.
     */
    const val CONVERSATION_READ="conversation:read"
}
