/*
 * Binds invitationText of one ConversationDTO receiver as a mutable property reference over a
 * String.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOInvitationTextReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "invitationText",
    "getInvitationText()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).invitationText

    /**
     * The cast rejects both null and non-String values.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).invitationText = value as String
    }
}
