/*
 * Binds invitation of one ConversationDTO receiver as a mutable property reference; the descriptor
 * ()Z names a boolean getter.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ConversationDTOInvitationReference(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ConversationDTO::class.java,
    "invitation",
    "getInvitation()Z",
    0,
) {
    override fun get(): Any? = (receiver as ConversationDTO).invitation

    /**
     * A null value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as ConversationDTO).invitation = value as Boolean
    }
}
